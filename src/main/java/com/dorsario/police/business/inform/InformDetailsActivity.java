/*
 * Shows one report. Fields from the list entry passed as the serializable extra "jb_obj_entity"
 * fill the text at once. A POST by its `CXBH` then fetches the handling state, the feedback and
 * the attachments. Attachments go into a read-only grid. Tapping a video there starts a video
 * preview, and tapping anything else opens the image in a full-screen popup. In `onCreate` the
 * views are bound before `initData`, and `fjAdapter` is built before `getInformById` because the
 * success callback uses it.
 */
package com.dorsario.police.business.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.photoview.PhotoView;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.model.InformByIdEntity;
import com.dorsario.police.model.InformListEntity;
import com.dorsario.police.utils.DateUtils;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报详情
 */
public class InformDetailsActivity extends BaseClientActivity{
    @BindView(R.id.tv_inform_detail_accept_state)
    TextView tv_inform_detail_accept_state;
    @BindView(R.id.tv_inform_detail_accept_time)
    TextView tv_inform_detail_accept_time;
    @BindView(R.id.tv_inform_detail_describe)
    TextView tv_inform_detail_describe;
    @BindView(R.id.tv_inform_detail_name)
    TextView tv_inform_detail_name;
    @BindView(R.id.tv_inform_detail_phone)
    TextView tv_inform_detail_phone;
    @BindView(R.id.tv_inform_detail_addr)
    TextView tv_inform_detail_addr;
    @BindView(R.id.tv_inform_detail_time)
    TextView tv_inform_detail_time;
    @BindView(R.id.tv_alarm_trace_feekback)
    TextView tv_alarm_trace_feekback;
    @BindView(R.id.gv_pic)
    NoScrollGridView gv_pic;
    /**
     * Stays null if the intent carries no entry. Then `initData` fills nothing and the request
     * sends an empty `CXBH`.
     */
    private InformListEntity.MObjectBean mObjectBean;
    /**
     * Passed as the request tag in `getInformById`.
     */
    private static final String TAG = InformDetailsActivity.class.getName().toString();
    private Context context;
    /**
     * Starts empty. On a response with attachments the field is replaced by the server's list.
     */
    private List<InformByIdEntity.FJObjectBean> fjDatas = new ArrayList<>();
    private InformResGridAdapter fjAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.inform_details_activity);
        ButterKnife.bind(this);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            // The extra must really be an `InformListEntity.MObjectBean`, or the cast throws.
            mObjectBean = (InformListEntity.MObjectBean) intent.getSerializableExtra("jb_obj_entity");
        }
        initTitle();
        initData();

        //图片视频
        fjAdapter = new InformResGridAdapter(this, fjDatas);
        // View only: the grid offers neither adding nor deleting attachments.
        fjAdapter.setCanAdd(false);
        fjAdapter.setCanDelete(false);
        gv_pic.setAdapter(fjAdapter);
        fjAdapter.setPreviewListener(new InformResGridAdapter.OnPreviewListener() {
            @Override
            public void onPreview(View v, int position, List<InformByIdEntity.FJObjectBean> paths) {
                // `position` indexes the `paths` list the adapter passes in, not necessarily
                // `fjDatas`.
                InformByIdEntity.FJObjectBean media = paths.get(position);
                String url = media.WJDZ;
                String wjlx = media.WJLX;
                // The file type `WJLX` is tested with `PictureMimeType.isVideo`. A video's address
                // goes to `startPreviewVideo`; every other type is shown as an image.
                if (PictureMimeType.isVideo(wjlx)) {
                    startPreviewVideo(media.WJDZ);
                } else {
                    phonePopupWindow(media);
                }
            }
        });
        getInformById();
        initEvent();
    }

    private void initEvent() {

    }

    private void initTitle() {
        setTitleText("举报详情");
    }

    private void initData() {
        if (mObjectBean != null) {
            tv_inform_detail_describe.setText(mObjectBean.BJNR);
            tv_inform_detail_name.setText(mObjectBean.XM);
            tv_inform_detail_phone.setText(mObjectBean.LXFS);
            tv_inform_detail_addr.setText(mObjectBean.LXDZ);
            // The single `BJSJ` value, formatted once, fills both the report time and the accept
            // time.
            String dateformatTime = DateUtils.getDateformatTime(mObjectBean.BJSJ, "yyyy-MM-dd HH:mm");
            tv_inform_detail_time.setText(dateformatTime);
            tv_inform_detail_accept_time.setText(dateformatTime);
        }
    }

    /**
     * Shows the attachment in a `PhotoView` that fills the screen and is loaded through
     * `GlideManager`. Tapping the image dismisses the popup.
     */
    public void phonePopupWindow(final InformByIdEntity.FJObjectBean media) {
        final View view = getLayoutInflater().inflate(R.layout.popw_photo_detail, null);
        final PopupWindow pop = new PopupWindow(this);

        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_7F000000));
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true); // 设置PopupWindow可获得焦点
        pop.setOutsideTouchable(true); // 设置PopupWindow外部可触摸

        PhotoView pv = view.findViewById(R.id.pv_img);
        GlideManager.glideLoader(context, media.WJDZ, pv);
        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setContentView(view);

        // Centered on the window's decor view with no offset, so the popup covers the whole
        // activity.
        View rootview = getWindow().getDecorView();
        pop.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * Looks up the full report by `CXBH`, sent as a POST parameter. Results are written straight
     * into the bound views and the attachment grid.
     */
    public void getInformById() {
        HashMap<String, String> paramMap = new HashMap<>();
        String cxbh = "";
        if (mObjectBean != null) {
            cxbh = mObjectBean.CXBH;
        }
        paramMap.put("CXBH", cxbh);
        FastNetManager.doHttpObject(HttpMethod.POST,
                "https://www.police-service.example/cqPolice/InformController/getInformById.do", TAG, new HashMap(), null,
                paramMap, InformByIdEntity.class, new NetWorkInterface<InformByIdEntity>() {

                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onFinally() {
                    }

                    @Override
                    public void onSuccess(InformByIdEntity entity) {
                        // Only a `ZT` of "true" with a non-null `DATA` updates the screen. Any
                        // other reply is ignored without a message.
                        String zt = entity.ZT;
                        if("true".equals(zt)){
                            InformByIdEntity.MObjectBean data = entity.DATA;
                            if(data!=null){
                                String sjzt = data.SJZT;
                                // `SJZT` "0" shows pending, "2" handled and "3" in progress, each
                                // with its own color. Any other value, such as "1", leaves the
                                // label as the layout set it.
                                if ("0".equals(sjzt)) {
                                    tv_inform_detail_accept_state.setText("待处理");
                                    tv_inform_detail_accept_state.setTextColor(context.getResources().getColor(R.color.color_808080));
                                } else if ("2".equals(sjzt)) {
                                    tv_inform_detail_accept_state.setText("已处理");
                                    tv_inform_detail_accept_state.setTextColor(context.getResources().getColor(R.color.color_4497F7));
                                } else if ("3".equals(sjzt)) {
                                    tv_inform_detail_accept_state.setText("处理中");
                                    tv_inform_detail_accept_state.setTextColor(context.getResources().getColor(R.color.color_F94B31));
                                }
                                tv_alarm_trace_feekback.setText(data.FKNR);
                                //附件
                                List<InformByIdEntity.FJObjectBean> fjnr = data.FJNR;
                                // The grid is updated only when attachments exist. An empty or
                                // null `FJNR` keeps the grid empty.
                                if (fjnr != null && fjnr.size() > 0) {
                                    // `setDatas` is needed because the adapter was built with the
                                    // old list, and reassigning the field alone would not reach
                                    // it.
                                    fjDatas = fjnr;
                                    fjAdapter.setDatas(fjDatas);
                                    fjAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // The message is read but nothing is shown, so a failed request leaves
                        // only the intent's data on screen.
                        String message = ex.getMessage();
                    }

                    @Override
                    public void onCancel(Exception ex) {
                    }

                    @Override
                    public void onComplete() {
                    }

                }, this);
    }

}
