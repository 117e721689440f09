// Stand-in for the ShareSDK Platform: share() records the share in ShareSDK and reports it done.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/**
	 * Sends nothing: records the share and calls onComplete at once, where ShareSDK shares in the
	 * background.
	 */
	public void share(ShareParams sp) {
		ShareSDK.lastPlatform = name;
		ShareSDK.lastParams = sp;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		public int shareType;
		public String title, text, imageUrl, url;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
