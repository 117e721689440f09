// Stand-in for ShareSDK's OnekeyShare: show() shares the set content straight to the set platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams sp = new Platform.ShareParams();
	private String platform;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		sp.setTitle(title);
	}

	public void setText(String text) {
		sp.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		sp.setImageUrl(imageUrl);
	}

	public void setSilent(boolean silent) {
	}

	public void setDialogMode() {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Unlike OnekeyShare, shows no share page and shares at once to the set platform.
	 */
	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(platform);
		p.setPlatformActionListener(callback);
		p.share(sp);
	}
}
