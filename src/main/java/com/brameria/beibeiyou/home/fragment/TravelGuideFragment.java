/*
 * Shows one city's scenic spots, strategy articles or practical-information entries in a single
 * pull-to-refresh list, along with a popup for picking a nation and city. The three tab headers
 * set selectTag, and loadData uses it to pick one of three loaders. Each loader shows a waiting
 * dialog and sends a paged request through the hosting BaseActivity. A successful callback passes
 * the response to the matching parse method, which either replaces or appends to that tab's list
 * and then binds or refreshes the tab's adapter. All tabs share the paging state (index, start,
 * pageSize, totalSize, isRefresh). The nation-list request fills the nation and city lists and the
 * Father/Son tree the popup needs, and dismissing the popup with a city chosen refreshes the
 * current tab.
 */
package com.brameria.beibeiyou.home.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.guide.activity.SceneryDetailActivity;
import com.brameria.beibeiyou.guide.activity.WebSceneryDetailActivity;
import com.brameria.beibeiyou.guide.adapter.AttractionAdapter;
import com.brameria.beibeiyou.guide.adapter.FunctionAdapter;
import com.brameria.beibeiyou.guide.adapter.GuideAdapter;
import com.brameria.beibeiyou.guide.adapter.NationAdapter;
import com.brameria.beibeiyou.guide.bean.Father;
import com.brameria.beibeiyou.guide.bean.NeedsInfoBean;
import com.brameria.beibeiyou.guide.bean.Son;
import com.brameria.beibeiyou.guide.bean.StrategyListBean;
import com.brameria.beibeiyou.guide.fragment.AttractionFragment;
import com.brameria.beibeiyou.guide.fragment.FunctionFragment;
import com.brameria.beibeiyou.guide.response.GetNeedInfoListResponse;
import com.brameria.beibeiyou.guide.response.GetStrategyListResponse;
import com.brameria.beibeiyou.guide.view.MyListView;
import com.brameria.beibeiyou.guide.view.PopupCity;
import com.brameria.beibeiyou.guide.view.UtilPop;
import com.brameria.beibeiyou.home.adapter.FragmentAdapter;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.bean.SceneryBean;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.home.response.GetNationResponse;
import com.brameria.beibeiyou.home.response.GetScenerySpotsResponse;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.xlisetview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener for the three tab headers and the destination label, and
 * IXListViewListener so the list's pull-down calls onRefresh and its pull-up calls onLoadMore;
 * findById registers this instance for both.
 */
public class TravelGuideFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
    private TextView centerText;
    private TextView tv_sel_destination;
    private LinearLayout mTabAttractLl, mTabGuideLl, mTabFunctionLl;
    private TextView mTabAttractTv, mTabGuideTv, mTabFunctionTv;
    private View mTabLineIv;
    private ViewPager mPageVp;
    private ImageView comment_not_more;
    View view;
    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private com.brameria.beibeiyou.guide.fragment.GuideFragment mGuideFg;
    private AttractionFragment mAttractFg;
    private FunctionFragment mFunctionFg;
    private CityFragment mCityFg;
    private XListView guide_lv;
    /**
     * Page counter starting at 1, which onLoadMore compares against totalSize; restartData sets it
     * back to 1, and start holds the same number as a string.
     */
    private int index;
    private int screenWidth;
    private String lat = null;
    private String lng = null;
    /**
     * Page number sent as the first argument of every list request; it is "1" after any restart
     * and String.valueOf(index) after a load-more.
     */
    private String start = "1";
    /**
     * Parsed to the int 10 wherever it is compared with totalSize, so it must stay a numeric
     * string.
     */
    private String pageSize = "10";
    boolean firstLoad = true;
    private String cityName;
    /**
     * Selects the active tab: 1 means scenic spots, 2 means strategy articles and 3 means
     * practical information. loadData, the item-click handler and onClick all branch on it.
     */
    private int selectTag = 1;
    private AttractionAdapter attractionAdapter;
    private List<SceneryBean.SceneryList> sceneryList = null;
    private GuideAdapter guideAdapter;
    private List<StrategyListBean.StrategyList> strategyList = null;
    private List<NeedsInfoBean.TravelNeedsList> travelNeedsList = null;
    private FunctionAdapter functionAdapter;
    /**
     * Only dismissFragmentDialog uses this instance; each loader and GetNationList creates, shows
     * and dismisses its own local dialog.
     */
    private FragmentDialog fd = new FragmentDialog();
    /**
     * True means the next parse replaces the tab's list, and false means it appends the new page.
     * Only onLoadMore sets it to false, while onRefresh and initView set it back to true.
     */
    private boolean isRefresh = true;
    private int currentIndex;
    /**
     * City id sent with every list request and with the scenery detail intent. It is overwritten
     * by initView, by parseCityData when the named city appears, and by the popup dismiss
     * listener.
     */
    private String cityId;
    private PopupCity popupCity;
    View pop_in_location;//所在位置布局,作为pop的参照 生成pop弹出框
    private FrameLayout ll_parent_layout;//pop对话框,已弹出,背景虚化
    /**
     * Total row count from the most recent parse of any tab; it stays null until a response has
     * been parsed, and onLoadMore relies on that.
     */
    private String totalSize;
    private NationAdapter nationAdapter;
    private MyListView lv_city_list;
    /**
     * pop对话框,已消失,背景透明
     */
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // A ColorDrawable of 0 is fully transparent, which undoes the dark foreground that
            // showCitySelect set.
            ColorDrawable dw = new ColorDrawable(0);
            ll_parent_layout.setForeground(dw);
            if (UtilPop.newInstance().getNationName() != null
                    && UtilPop.newInstance().getCityName() != null) {
                tv_sel_destination.setText(UtilPop.newInstance().getNationName()
                        + "-" + UtilPop.newInstance().getCityName());
                UtilPop.newInstance().setSelectCityName(
                        UtilPop.newInstance().getCityName());
            }
            // The pending city id is read into cityId before onRefresh so that the reload requests
            // the new city. It is then cleared, so a later dismiss with no new choice does not
            // reload again.
            if (null != UtilPop.newInstance().getCityId()) {
                cityId = UtilPop.newInstance().getCityId();
                onRefresh();
                UtilPop.newInstance().setCityId(null);
            }
        }
    };
    /**
     * Holds the entries whose parentId is "0"; parseCityData fills it and the first showCitySelect
     * call passes it to PopupCity.
     */
    private List<NationBean.NationList> nationList = null;
    /**
     * Holds every entry whose parentId is not "0", in response order.
     */
    private List<NationBean.NationList> cityList = null;

    public static TravelGuideFragment newInstance() {
        TravelGuideFragment t = new TravelGuideFragment();
        return t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.travel_guide_activity, null);
        lat = SharedPrefHelper.getInstance().getLatitude();
        lng = SharedPrefHelper.getInstance().getLongitude();
        cityId = SharedPrefHelper.getInstance().getSelectPosition().id;
        cityName = SharedPrefHelper.getInstance().getSelectPosition().name;
        firstLoad = true;
        LogUtil.show("cityId====" + cityId);
        LogUtil.show("cityName===" + cityName);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, the shared UtilPop selected city name is reset to this
        // fixed name before the framework callback runs.
        UtilPop.newInstance().setSelectCityName("曼谷");
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initView();
            restartData();
            GetNationList();
        }
    }

    /**
     * Returns to the scenic-spot tab in refresh mode on page "1" and rereads the coordinates.
     * Nulling attractionAdapter makes the next scenery fill create a new adapter and attach it to
     * the list. findById must run last because it looks up and wires the views.
     */
    public void initView() {
        selectTag = 1;
        attractionAdapter = null;
        isRefresh = true;
        start = "1";
        lat = SharedPrefHelper.getInstance().getLatitude();
        lng = SharedPrefHelper.getInstance().getLongitude();
        LogUtil.show("lat====" + lat + "11");
        LogUtil.show("lng====" + lng + "222");
        cityId = "2";
        LogUtil.show("cityId====" + cityId);

        findById();
    }

    /**
     * Dispatches on selectTag using the current start, pageSize and cityId; any other tag value
     * sends no request.
     */
    private void loadData() {
        if (selectTag == 1) {
            loadSceneryData();
        } else if (selectTag == 2) {
            loadStrategiesData();
        } else if (selectTag == 3) {
            loadTravelNeedsInfoData();
        }

    }

    /**
     * Shows the no-data image when totalSize is "0" and shows the list otherwise, choosing the
     * image language from SharedPrefHelper.
     */
    private void parseSceneryData(GetScenerySpotsResponse result) {
        if (result.sceneryBean.totalSize.equals("0")) {
            comment_not_more.setVisibility(View.VISIBLE);
            guide_lv.setVisibility(View.INVISIBLE);
            if (SharedPrefHelper.getInstance().getLanguageBool()) {
                comment_not_more.setBackgroundResource(R.drawable.no_data);
            } else {
                comment_not_more.setBackgroundResource(R.drawable.no_data_en);
            }
        } else {
            comment_not_more.setVisibility(View.INVISIBLE);
            guide_lv.setVisibility(View.VISIBLE);
        }
        totalSize = result.sceneryBean.totalSize;
        // Integer.parseInt throws NumberFormatException on a non-numeric size. For example, a
        // totalSize of "7" is less than 10, so pull-up loading is turned off, while "25" turns it
        // on.
        if (Integer.parseInt(totalSize) < Integer.parseInt(pageSize)) {
            guide_lv.setPullLoadEnable(false);
        } else {
            guide_lv.setPullLoadEnable(true);
        }
        // On refresh the list is created on first use or emptied, and then filled with the page.
        // restartData afterwards resets index to 1 and turns pull-up loading back on. In append
        // mode the page is only added if an earlier refresh has created the list.
        if (isRefresh) {
            if (sceneryList == null) {
                sceneryList = new ArrayList<SceneryBean.SceneryList>();
                sceneryList.clear();
            } else {
                sceneryList.clear();
            }
            sceneryList.addAll(result.sceneryBean.sceneryList);
            guide_lv.stopRefresh();
            restartData();
        } else if (!isRefresh) {
            if (sceneryList != null) {
                sceneryList.addAll(result.sceneryBean.sceneryList);
            }
        }
        fillSceneryData(sceneryList);
    }

    /**
     * The first call creates the adapter and attaches it to guide_lv. Later calls hand over the
     * same list and notify the adapter. The adapter is nulled on a tab switch so the list gets
     * this adapter again instead of another tab's.
     */
    private void fillSceneryData(List<SceneryBean.SceneryList> sceneryList) {// 把处理完的景点数据填充到ListView中，并显示
        // 创建
        if (attractionAdapter == null) {
            attractionAdapter = new AttractionAdapter(getActivity(), sceneryList);
            guide_lv.setAdapter(attractionAdapter);
        } else {
            // 更新
            attractionAdapter.SetNewData(sceneryList);
            attractionAdapter.notifyDataSetChanged();
        }
        LogUtil.show("景点");
    }

    /**
     * 取消等待
     */
    protected void dismissFragmentDialog() {
        // Acts only in load-more mode, and only when the field dialog is showing.
        if (!isRefresh && fd.isVisible()) {
            fd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_attraction_ll:
                resetTextView();
                setNewTextView(mTabAttractTv, mTabAttractLl);
                selectTag = 1;
                attractionAdapter = null;
                onRefresh();
                break;
            case R.id.id_tab_guide_ll:
                resetTextView();
                selectTag = 2;
                guideAdapter = null;
                setNewTextView(mTabGuideTv, mTabGuideLl);
                onRefresh();
                break;
            case R.id.id_tab_function_ll:
                resetTextView();
                selectTag = 3;
                functionAdapter = null;
                setNewTextView(mTabFunctionTv, mTabFunctionLl);
                onRefresh();
                break;
            case R.id.tv_sel_destination:
                showCitySelect();
                break;

            default:
                break;
        }
    }

    /**
     * Places the popup at the anchor view's on-screen y position. It returns without showing
     * anything until parseCityData has built datas.
     */
    private void showCitySelect() {
        int[] location = new int[2];
        pop_in_location.getLocationOnScreen(location);
        if (datas == null) { return; }
        // The first call creates the popup from the nation, city and tree lists and registers the
        // dismiss listener. Later calls reuse that popup, so lists rebuilt afterwards are not
        // passed to it again.
        if (popupCity == null) {
            popupCity = new PopupCity(getActivity(), nationList, cityList, datas);
            popupCity.setOnDismissListener(onDismissListener);
            popupCity.showAtLocation(pop_in_location, Gravity.NO_GRAVITY, 0,
                    location[1]);
            // 0xb2000000 is an ARGB colour: black at alpha 0xb2 (178 of 255). It dims the content
            // behind the popup until onDismissListener replaces it.
            ColorDrawable dw = new ColorDrawable(0xb2000000);
            ll_parent_layout.setForeground(dw);
            UtilPop.newInstance().setPopupCity(popupCity);
        } else {
            popupCity.showAtLocation(pop_in_location, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    0, location[1]);
            ColorDrawable dw = new ColorDrawable(0xb2000000);
            ll_parent_layout.setForeground(dw);
            UtilPop.newInstance().setPopupCity(popupCity);
        }
    }

    /**
     * Changes the alpha of the whole parent layout, including its content, unlike the foreground
     * overlay that showCitySelect uses.
     */
    public void backgroundAlpha(float bgAlpha) {
        ll_parent_layout.setAlpha(bgAlpha);
    }

    /**
     * Looks up every view inside the inflated root, so it needs view to be set first; because
     * initView calls it, it runs again each time the fragment is shown. It sets the title and the
     * default destination label, enables both pull gestures and registers the listeners.
     */
    private void findById() {
        centerText = (TextView) view.findViewById(R.id.other_title_text);
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(getResources().getString(R.string.title_guide));
        tv_sel_destination = (TextView) view.findViewById(R.id.tv_sel_destination);
        tv_sel_destination.setText("泰国—曼谷");
        mTabAttractLl = (LinearLayout) view.findViewById(R.id.id_tab_attraction_ll);
        mTabGuideLl = (LinearLayout) view.findViewById(R.id.id_tab_guide_ll);
        mTabFunctionLl = (LinearLayout) view.findViewById(R.id.id_tab_function_ll);

        mTabAttractTv = (TextView) view.findViewById(R.id.id_attraction_tv);
        mTabGuideTv = (TextView) view.findViewById(R.id.id_guide_tv);
        mTabFunctionTv = (TextView) view.findViewById(R.id.id_function_tv);

        mTabLineIv = (View) view.findViewById(R.id.id_tab_line_iv);

        mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);
        comment_not_more = (ImageView) view.findViewById(R.id.comment_not_more);

        pop_in_location = view.findViewById(R.id.pop_in_location);//所在位置布局,作为pop的参照 生成pop弹出框
        ll_parent_layout = (FrameLayout) view
                .findViewById(R.id.ll_parent_layout);
        guide_lv = (XListView) view.findViewById(R.id.guide_content);
        lv_city_list = (MyListView) view.findViewById(R.id.lv_city_list);
        guide_lv.setPullLoadEnable(true);
        guide_lv.setPullRefreshEnable(true);
        guide_lv.setXListViewListener(this);
        tv_sel_destination.setOnClickListener(this);
        mTabAttractLl.setOnClickListener(this);
        mTabGuideLl.setOnClickListener(this);
        mTabFunctionLl.setOnClickListener(this);

        // Opens a detail screen for the tapped row of the current tab. Scenic spots open the
        // native detail with both ids; the other two tabs open the web detail with the row's URL.
        guide_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = null;
                if (selectTag == 1) {
                    intent = new Intent(getActivity(), SceneryDetailActivity.class);
                    // The row position is reduced by one before indexing the tab's list, so row 1
                    // maps to element 0.
                    intent.putExtra("scenery_id", sceneryList.get(position - 1).id);
                    intent.putExtra("city_id", cityId);
                } else if (selectTag == 2) {
                    intent = new Intent(getActivity(), WebSceneryDetailActivity.class);
                    intent.putExtra("scenery_url", strategyList.get(position - 1).detailUrl);

                } else if (selectTag == 3) {
                    intent = new Intent(getActivity(), WebSceneryDetailActivity.class);
                    intent.putExtra("scenery_url", travelNeedsList.get(position - 1).profileUrl);
                }
                startActivity(intent);
            }
        });
        setDefultItem();// 默认的选项卡
    }

    /**
     * Marks the scenic-spot tab as selected, which matches the selectTag of 1 that initView sets.
     */
    private void setDefultItem() {
        resetTextView();
        setNewTextView(mTabAttractTv, mTabAttractLl);
    }

    private void init() {

    }

    /**
     * Sizes the tab underline to one third of the screen width; a 1080-pixel-wide display gives
     * 360.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels; // 获取分辨率宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 3;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Draws every tab header as unselected. A single up-arrow drawable is shared by the three
     * headers, and its bounds must be set because setCompoundDrawables draws using the drawable's
     * existing bounds.
     */
    private void resetTextView() {

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTabAttractTv.setCompoundDrawables(null, null, drawable, null);
        mTabGuideTv.setCompoundDrawables(null, null, drawable, null);
        mTabFunctionTv.setCompoundDrawables(null, null, drawable, null);
        mTabAttractTv.setTextColor(getResources().getColor(R.color.c_3));
        mTabGuideTv.setTextColor(getResources().getColor(R.color.c_3));
        mTabFunctionTv.setTextColor(getResources().getColor(R.color.c_3));
        mTabAttractLl.setBackgroundResource(R.drawable.make_bg_line_gray);
        mTabGuideLl.setBackgroundResource(R.drawable.make_bg_line_gray);
        mTabFunctionLl.setBackgroundResource(R.drawable.make_bg_line_gray);

    }

    /**
     * Marks one header as selected with red text, a down arrow and the highlighted line
     * background.
     */
    private void setNewTextView(TextView textView, LinearLayout textViewL) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setTextColor(Color.RED);
        textView.setCompoundDrawables(null, null, drawable, null);
        textViewL.setBackgroundResource(R.drawable.make_bg_line);
    }

    @Override
    public void onRefresh() {
        Date curDate = new Date(System.currentTimeMillis());
        String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
        firstLoad = false;
        guide_lv.setRefreshTime(time);
        restartData();
        isRefresh = true;
        loadData();
        guide_lv.stopRefresh();
    }

    /**
     * Sets index back to 1 and start to "1", and turns pull-up loading back on.
     */
    private void restartData() {
        guide_lv.setPullLoadEnable(true);
        index = 1;
        start = "1";
    }

    @Override
    public void onLoadMore() {
        firstLoad = false;
        // Stops paging once the pages already fetched cover totalSize. With pageSize 10 and
        // totalSize "25": index 1 gives 10, so page 2 is requested; index 2 gives 20, so page 3 is
        // requested; index 3 gives 30 > 25, so load-more is turned off. Until an earlier parse
        // has set totalSize, the pull is only stopped.
        if (totalSize == null) {
            guide_lv.stopLoadMore();
            return;
        }
        if ((index * Integer.parseInt(pageSize)) > Integer.parseInt(totalSize)) {
            LogUtil.show(totalSize);
            guide_lv.setPullLoadEnable(false);
            guide_lv.stopLoadMore();
        } else {
            // index is incremented before start is derived from it, so the request is for the next
            // page. Append mode makes the parse add rows instead of replacing them.
            index++;
            isRefresh = false;
            start = String.valueOf(index);
            loadData();
            guide_lv.stopLoadMore();
        }

    }

    // //////////////////景点页面Action数据///////////////////////////////////
    // 下方服务器对接方法
    private void loadSceneryData() {

        // This dialog, shown under the tag "position", is local, and only the callback and the
        // no-network branch dismiss it. The casts require the host activity to be both a
        // FragmentActivity and a BaseActivity.
        final FragmentDialog fd = new FragmentDialog();
        fd.show(((FragmentActivity) getActivity()).getSupportFragmentManager(),
                "position");
        // The network is checked before the request is built; without a connection, the dialog is
        // closed and the network-error image is shown in the current language.
        if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {

            // Only the scenery request also sends the saved latitude and longitude.
            Request request = RequestMaker.getInstance().getAttract(start, pageSize, lat, lng, cityId);

            ((BaseActivity) getActivity()).getNetWorkDate(request,
                    new HttpRequestAsyncTask.OnCompleteListener<GetScenerySpotsResponse>() {
                        @Override
                        public void onComplete(GetScenerySpotsResponse result,
                                               String resultString) {
                            if (result != null) {
                                // The result code "000000" means success: the response is parsed
                                // first and the dialog is closed afterwards. Any other code shows
                                // the server message as a toast, followed by the no-data image.
                                if ("000000".equals(result.recode)) {
                                    LogUtil.show("接口调用成功");
                                    parseSceneryData(result);
                                    fd.dismiss();
                                } else {
                                    ((BaseActivity) getActivity())
                                            .showToast(result.msg);
                                    fd.dismiss();
                                    comment_not_more
                                            .setVisibility(View.VISIBLE);
                                    guide_lv.setVisibility(View.INVISIBLE);
                                    if (((BaseActivity) getActivity()).curLanguage) {
                                        comment_not_more
                                                .setBackgroundResource(R.drawable.no_data);
                                    } else {
                                        comment_not_more
                                                .setBackgroundResource(R.drawable.no_data_en);
                                    }
                                }
                            } else {
                                // A null result, with no usable response, shows the no-data image.
                                // The image language here comes from BaseActivity.curLanguage, not
                                // from SharedPrefHelper as in the parse methods.
                                dismissFragmentDialog();
                                fd.dismiss();
                                comment_not_more.setVisibility(View.VISIBLE);
                                guide_lv.setVisibility(View.INVISIBLE);
                                if (((BaseActivity) getActivity()).curLanguage) {
                                    comment_not_more
                                            .setBackgroundResource(R.drawable.no_data);
                                } else {
                                    comment_not_more
                                            .setBackgroundResource(R.drawable.no_data_en);
                                }
                            }
                        }
                    });

        } else {
            fd.dismiss();
            comment_not_more.setVisibility(View.VISIBLE);
            guide_lv.setVisibility(View.INVISIBLE);
            if (((BaseActivity) getActivity()).curLanguage) {
                comment_not_more.setBackgroundResource(R.drawable.network_error);
            } else {
                comment_not_more
                        .setBackgroundResource(R.drawable.network_error_en);
            }
        }
    }

    // //////////////////攻略页面Action///////////////////////////////////
    private void parseStragyData(GetStrategyListResponse result) {
        // Works like parseSceneryData on the strategy list and writes the same shared totalSize,
        // so paging always follows the tab that was parsed most recently.
        if (result.strategyListBean.totalSize.equals("0")) {
            comment_not_more.setVisibility(View.VISIBLE);
            guide_lv.setVisibility(View.INVISIBLE);
            if (SharedPrefHelper.getInstance().getLanguageBool()) {
                comment_not_more.setBackgroundResource(R.drawable.no_data);
            } else {
                comment_not_more.setBackgroundResource(R.drawable.no_data_en);
            }
        } else {
            comment_not_more.setVisibility(View.INVISIBLE);
            guide_lv.setVisibility(View.VISIBLE);
        }
        totalSize = result.strategyListBean.totalSize;
        if (Integer.parseInt(totalSize) < Integer.parseInt(pageSize)) {
            guide_lv.setPullLoadEnable(false);
        } else {
            guide_lv.setPullLoadEnable(true);
        }
        // The same replace-or-append rule as for scenic spots applies, and again restartData
        // re-enables pull-up loading after the size check.
        if (isRefresh) {
            if (strategyList == null) {
                strategyList = new ArrayList<StrategyListBean.StrategyList>();
                strategyList.clear();
            } else {
                strategyList.clear();
            }
            strategyList.addAll(result.strategyListBean.strategyList);
            guide_lv.stopRefresh();
            restartData();
        } else if (!isRefresh) {
            if (strategyList != null) {
                strategyList.addAll(result.strategyListBean.strategyList);
            }
        }
        fillStrategyData(strategyList);
    }

    /**
     * Creates and attaches GuideAdapter on the first fill after the strategy tab is selected, and
     * only updates it on later pages.
     */
    private void fillStrategyData(List<StrategyListBean.StrategyList> strategyList) {// 把处理完的攻略数据填充到ListView中，并显示
        // 创建
        if (guideAdapter == null) {
            guideAdapter = new GuideAdapter(getActivity(), strategyList);
            guide_lv.setAdapter(guideAdapter);
        } else {
            // 更新
            guideAdapter.SetNewData(strategyList);
            guideAdapter.notifyDataSetChanged();
        }
        LogUtil.show("攻略");
    }

    /**
     * Follows the same dialog, network-check and callback sequence as loadSceneryData, but
     * requests strategy articles by page and city without coordinates.
     */
    private void loadStrategiesData() {
        final FragmentDialog fd = new FragmentDialog();
        fd.show(((FragmentActivity) getActivity()).getSupportFragmentManager(),
                "position");

        if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
            // start is "1" after a refresh and the next page number after a load-more, matching
            // the isRefresh flag that the parse reads.
            Request request = RequestMaker.getInstance().getStrategyDetail(start, pageSize, cityId);
            ((BaseActivity) getActivity()).getNetWorkDate(request,
                    new HttpRequestAsyncTask.OnCompleteListener<GetStrategyListResponse>() {
                        @Override
                        public void onComplete(GetStrategyListResponse result,
                                               String resultString) {
                            if (result != null) {
                                // A successful response is parsed before the dialog closes; a
                                // failure code shows the server message and then the no-data
                                // image.
                                if ("000000".equals(result.recode)) {
                                    LogUtil.show("接口调用成功");
                                    parseStragyData(result);
                                    fd.dismiss();
                                } else {
                                    ((BaseActivity) getActivity())
                                            .showToast(result.msg);
                                    fd.dismiss();
                                    comment_not_more
                                            .setVisibility(View.VISIBLE);
                                    guide_lv.setVisibility(View.INVISIBLE);
                                    if (((BaseActivity) getActivity()).curLanguage) {
                                        comment_not_more
                                                .setBackgroundResource(R.drawable.no_data);
                                    } else {
                                        comment_not_more
                                                .setBackgroundResource(R.drawable.no_data_en);
                                    }
                                }
                            } else {
                                // With a null result, dismissFragmentDialog may close the field
                                // dialog, and then the local dialog is closed.
                                dismissFragmentDialog();
                                fd.dismiss();
                                comment_not_more.setVisibility(View.VISIBLE);
                                guide_lv.setVisibility(View.INVISIBLE);
                                if (((BaseActivity) getActivity()).curLanguage) {
                                    comment_not_more
                                            .setBackgroundResource(R.drawable.no_data);
                                } else {
                                    comment_not_more
                                            .setBackgroundResource(R.drawable.no_data_en);
                                }
                            }
                        }
                    });
        } else {
            fd.dismiss();
            comment_not_more.setVisibility(View.VISIBLE);
            guide_lv.setVisibility(View.INVISIBLE);
            if (((BaseActivity) getActivity()).curLanguage) {
                comment_not_more.setBackgroundResource(R.drawable.network_error);
            } else {
                comment_not_more
                        .setBackgroundResource(R.drawable.network_error_en);
            }
        }
    }

    // ////////////////////实用页面Action信息///////////////////////////////////
    private void loadTravelNeedsInfoData() {
        final FragmentDialog fd = new FragmentDialog();
        fd.show(((FragmentActivity) getActivity()).getSupportFragmentManager(),
                "position");
        if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
            Request request = RequestMaker.getInstance().getNeedInfo(start, pageSize, cityId);
            ((BaseActivity) getActivity()).getNetWorkDate(request,
                    new HttpRequestAsyncTask.OnCompleteListener<GetNeedInfoListResponse>() {
                        @Override
                        public void onComplete(GetNeedInfoListResponse result,
                                               String resultString) {
                            if (result != null) {
                                // On success the entries go to parseNeedInfoData; a failure code
                                // leads to a toast and the no-data image.
                                if ("000000".equals(result.recode)) {
                                    LogUtil.show("接口调用成功");
                                    parseNeedInfoData(result);
                                    fd.dismiss();
                                } else {
                                    ((BaseActivity) getActivity())
                                            .showToast(result.msg);
                                    fd.dismiss();
                                    comment_not_more
                                            .setVisibility(View.VISIBLE);
                                    guide_lv.setVisibility(View.INVISIBLE);
                                    if (((BaseActivity) getActivity()).curLanguage) {
                                        comment_not_more
                                                .setBackgroundResource(R.drawable.no_data);
                                    } else {
                                        comment_not_more
                                                .setBackgroundResource(R.drawable.no_data_en);
                                    }
                                }
                            } else {
                                // A null result falls back to the no-data image, with the language
                                // chosen from the host activity's flag.
                                dismissFragmentDialog();
                                fd.dismiss();
                                comment_not_more.setVisibility(View.VISIBLE);
                                guide_lv.setVisibility(View.INVISIBLE);
                                if (((BaseActivity) getActivity()).curLanguage) {
                                    comment_not_more
                                            .setBackgroundResource(R.drawable.no_data);
                                } else {
                                    comment_not_more
                                            .setBackgroundResource(R.drawable.no_data_en);
                                }
                            }
                        }
                    });
        } else {
            fd.dismiss();
            comment_not_more.setVisibility(View.VISIBLE);
            guide_lv.setVisibility(View.INVISIBLE);
            if (((BaseActivity) getActivity()).curLanguage) {
                comment_not_more.setBackgroundResource(R.drawable.network_error);
            } else {
                comment_not_more
                        .setBackgroundResource(R.drawable.network_error_en);
            }
        }
    }

    /**
     * Works like the other parse methods for practical-information entries and also overwrites the
     * shared totalSize.
     */
    private void parseNeedInfoData(GetNeedInfoListResponse result) {
        if (result.needsInfoBean.totalSize.equals("0")) {
            comment_not_more.setVisibility(View.VISIBLE);
            guide_lv.setVisibility(View.INVISIBLE);
            if (SharedPrefHelper.getInstance().getLanguageBool()) {
                comment_not_more.setBackgroundResource(R.drawable.no_data);
            } else {
                comment_not_more.setBackgroundResource(R.drawable.no_data_en);
            }
        } else {
            comment_not_more.setVisibility(View.INVISIBLE);
            guide_lv.setVisibility(View.VISIBLE);
        }
        totalSize = result.needsInfoBean.totalSize;
        if (Integer.parseInt(totalSize) < Integer.parseInt(pageSize)) {
            guide_lv.setPullLoadEnable(false);
        } else {
            guide_lv.setPullLoadEnable(true);
        }
        // Refresh mode empties or creates the list before adding the page; append mode only adds
        // rows to a list that already exists.
        if (isRefresh) {
            if (travelNeedsList == null) {
                travelNeedsList = new ArrayList<NeedsInfoBean.TravelNeedsList>();
                travelNeedsList.clear();
            } else {
                travelNeedsList.clear();
            }
            travelNeedsList.addAll(result.needsInfoBean.travelNeedsList);
            guide_lv.stopRefresh();
            restartData();
        } else if (!isRefresh) {
            if (travelNeedsList != null) {
                travelNeedsList.addAll(result.needsInfoBean.travelNeedsList);
            }
        }
        fillNeedInfoData(travelNeedsList);
    }

    /**
     * Note that this adapter's update method is spelled setNewData, unlike the other two adapters'
     * SetNewData.
     */
    private void fillNeedInfoData(List<NeedsInfoBean.TravelNeedsList> travelNeedsList) {// 把处理完的数据填充到ListView中，并显示
        // 创建
        if (functionAdapter == null) {
            functionAdapter = new FunctionAdapter(getActivity(), travelNeedsList);
            guide_lv.setAdapter(functionAdapter);
        } else {
            // 更新
            functionAdapter.setNewData(travelNeedsList);
            functionAdapter.notifyDataSetChanged();
        }
        LogUtil.show("实用");
    }

    // ////////////////////////城市选择页面Action////////////////////////////////
    private List<Father> datas;

    /**
     * Requests every nation and city entry with no network check first. On success the dialog is
     * closed before parsing; a failure code toasts the server message and a null result toasts the
     * generic server error.
     */
    private void GetNationList() {
        LogUtil.show("城市列表中 请求 数据");
        final FragmentDialog fd = new FragmentDialog();
        fd.show(((FragmentActivity) getActivity()).getSupportFragmentManager(),
                "position");
        /* 链接取数据 */
        Request request = RequestMaker.getInstance().getNationList();
        ((BaseActivity) getActivity()).getNetWorkDate(request,
                new HttpRequestAsyncTask.OnCompleteListener<GetNationResponse>() {
                    @Override
                    public void onComplete(GetNationResponse result,
                                           String resultString) {
                        if (result != null) {
                            if ("000000".equals(result.recode)) {
                                LogUtil.show("-------------------------------------------------------------- " +
                                        "链接成功 ! ");
                                fd.dismiss();
                                parseCityData(result);
                            } else {
                                ((BaseActivity) getActivity())
                                        .showToast(result.msg);
                                fd.dismiss();
                            }
                        } else {
                            ((BaseActivity) getActivity())
                                    .showToast(getString(R.string.server_error));
                            fd.dismiss();
                        }
                    }
                });

    }

    /**
     * Splits the flat response into nations (parentId "0") and cities (any other parentId), then
     * builds the tree. For example, entries {id 1, parent 0} and {id 5, parent 1} give nationList
     * [1] and cityList [5]. Both lists are emptied first, so repeated responses do not duplicate
     * entries.
     */
    protected void parseCityData(GetNationResponse result) {
        if (nationList == null) {
            nationList = new ArrayList<NationBean.NationList>();
            nationList.clear();
        } else {
            nationList.clear();
        }
        if (cityList == null) {
            cityList = new ArrayList<NationBean.NationList>();
            cityList.clear();
        } else {
            cityList.clear();
        }
        for (int i = 0; i < result.nationBean.notionInfoList.size(); i++) {
            if (result.nationBean.notionInfoList.get(i).parentId.equals("0")) {
                nationList.add(result.nationBean.notionInfoList.get(i));
            } else {
                cityList.add(result.nationBean.notionInfoList.get(i));
                // If more than one city carries this name, the last one wins. When there is no
                // match, cityId keeps its earlier value.
                if (result.nationBean.notionInfoList.get(i).name.equals("曼谷")) {
                    cityId = result.nationBean.notionInfoList.get(i).id;
                }
            }
        }
        // The load for the current tab starts before the tree is built, using whichever cityId is
        // set at this point.
        if (null != cityId) {
            loadData();
        }
        datas = getLists(nationList, cityList);
        for (int i = 0; i < datas.size(); i++) {
            LogUtil.show("测试2＝＝" + datas.get(i).name);
        }
        LogUtil.show("拆封数据＝＝＝" + datas.size());
        LogUtil.show(nationList.size() + "   nation！");
        LogUtil.show(cityList.size() + "   city！");

    }


    /**
     * Builds one Father per nation in nationList order, copying its fields, and gives it a Son for
     * each city whose parentId equals the nation's id. For example, nations 1 and 2 with cities
     * under 1, 1 and 2 give Father 1 two sons and Father 2 one son. Cities whose parentId matches
     * no nation are left out of the tree.
     */
    public List<Father> getLists(List<NationBean.NationList> nationList, List<NationBean.NationList> cityList) {
        List<Father> fathers = new ArrayList<Father>();
        for (int i = 0; i < nationList.size(); i++) {
            List<Son> sons = new ArrayList<Son>();
            Father father = new Father();
            String nId = nationList.get(i).id;
            father.path = nationList.get(i).path;
            father.id = nationList.get(i).id;
            father.enName = nationList.get(i).enName;
            father.name = nationList.get(i).name;
            father.parentId = nationList.get(i).parentId;
            for (int j = 0; j < cityList.size(); j++) {
                if (nId.equals(cityList.get(j).parentId)) {
                    Son son = new Son();
                    son.path = cityList.get(j).path;
                    son.id = cityList.get(j).id;
                    son.enName = cityList.get(j).enName;
                    son.name = cityList.get(j).name;
                    son.parentId = cityList.get(j).parentId;
                    sons.add(son);
                }
                // sons is assigned inside the city loop, so it is only attached when cityList has
                // at least one entry. A nation with no matching cities gets an empty list.
                father.sons = sons;
            }
            fathers.add(father);
        }
        return fathers;
    }
}
