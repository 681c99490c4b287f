/*
 * Shows one alarm's details, fetched by the id carried in the starting Intent. onCreate binds the
 * views and sets the title, then initData opens a wait dialog and posts the id to the server; the
 * success callback fills the text views from the first record returned, and onFinally closes the
 * dialog. A picture grid is set up read-only, and tapping one of its items opens that picture in a
 * full-screen popup that closes when the photo is tapped.
 */
package com.dorsario.police.business.alarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.libs.selectres.SelectResGridAdapter;
import com.dorsario.police.model.AlarmTrackDetailsEntity;
import com.dorsario.police.utils.DateUtils;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmTraceDetailsActivity extends BaseClientActivity {

    private static final String TAG = AlarmTraceDetailsActivity.class.getName().toString();

    /**
     * Alarm id read from the Intent extra "id" in onCreate; it is 0 when the extra is absent, and
     * it is the only request parameter.
     */
    private int id;
    /**
     * Wait dialog shown by initData and closed in the request's onFinally callback.
     */
    private Dialog dialog;
    private Context context;

    @BindView(R.id.tv_trace_detail_accept_state)
    TextView tv_trace_detail_accept_state;
    @BindView(R.id.tv_trace_detail_accept_time)
    TextView tv_trace_detail_accept_time;
    @BindView(R.id.tv_trace_detail_describe)
    TextView tv_trace_detail_describe;
    @BindView(R.id.tv_trace_detail_alarm_person_name)
    TextView tv_trace_detail_alarm_person_name;
    @BindView(R.id.tv_trace_detail_alarm_person_phone)
    TextView tv_trace_detail_alarm_person_phone;
    @BindView(R.id.tv_trace_detail_alarm_person_addr)
    TextView tv_trace_detail_alarm_person_addr;
    @BindView(R.id.tv_trace_detail_process_remark)
    TextView tv_trace_detail_process_remark;
    @BindView(R.id.tv_trace_detail_alarm_time)
    TextView tv_trace_detail_alarm_time;
    @BindView(R.id.gv_pic)
    NoScrollGridView gvPic;
    private SelectResGridAdapter selectAdapter;
    private ArrayList<LocalMedia> selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.alarm_trace_details_activity);
        ButterKnife.bind(this);
        context = this;
        id = getIntent().getIntExtra("id", 0);
        initTitle();
        initEvent();
        // The request starts before the grid adapter exists; the response only writes to text
        // views, so it does not depend on the grid.
        initData();

        // selectList is not filled before this point, so the grid is given an empty list.
        if (selectList == null) {
            selectList = new ArrayList<>();
        }

        selectAdapter = new SelectResGridAdapter(this, selectList);

        // With both adding and deleting turned off, the grid only displays and previews its items.
        selectAdapter.setCanAdd(false);
        selectAdapter.setCanDelete(false);
        gvPic.setAdapter(selectAdapter);

        // The listener gets the tapped position and the grid's items, and shows that item's path
        // in the full-screen popup.
        selectAdapter.setPreviewListener(new SelectResGridAdapter.OnPreviewListener() {
            @Override
            public void onPreview(View v, int position, List<LocalMedia> paths) {
                LocalMedia localMedia = paths.get(position);
                String path = localMedia.getPath();
                phonePopupWindow(path);
            }
        });
    }

    private void initEvent() {

    }


    /**
     * Inflates the photo layout, loads the image at path into its PhotoView through GlideManager
     * and shows it in a popup that fills the screen.
     */
    public void phonePopupWindow(String path) {

        View view = getLayoutInflater().inflate(R.layout.popw_photo_detail, null);
        final PopupWindow pop = new PopupWindow(this);
        // A dark translucent background covers the screen behind the photo; focusable lets the
        // popup take key events such as back, and outside touches are passed to it as well.
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_7F000000));
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        PhotoView pv = view.findViewById(R.id.pv_img);
        GlideManager.glideLoader(context, path, pv);

        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the photo closes the popup, which matters because the popup fills the
                // whole screen and leaves little area outside it.
                pop.dismiss();
            }
        });
        pop.setContentView(view);
        View rootview = getWindow().getDecorView();
        // The decor view only anchors the popup to this window; Gravity.CENTER with zero offsets
        // centers it.
        pop.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    private void initData() {
        dialog = AppDialogUtils.showWaitDialog(context, "加载中...", true, true);
        getAlarmDetailsData();
    }

    private void initTitle() {
        setTitleText("报警详情");
    }


    public void getAlarmDetailsData() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The int id is sent as a string, so an id of 42 becomes "42".
        paramMap.put("id", "" + id);
        FastNetManager.doHttpObject(HttpMethod.POST, "https://www.alarm-service.example/cqPolice/alarmController/getAlarmById.do", TAG,
                new HashMap(), getHeadersMap(), paramMap, AlarmTrackDetailsEntity.class, new NetWorkInterface<AlarmTrackDetailsEntity>() {
                    @Override
                    public void onSuccess(AlarmTrackDetailsEntity entity) {
                        int code = entity.code;
                        // Only code 200 updates the screen; any other code, a null list or an
                        // empty list leaves the views as laid out, and only the first record is
                        // used.
                        if (200 == code) {
                            List<AlarmTrackDetailsEntity.MObjectBean> data = entity.data;
                            if (data != null && data.size() > 0) {
                                final AlarmTrackDetailsEntity.MObjectBean mObjectBean = data.get(0);
                                int status = mObjectBean.status;
                                // Same status mapping as the list rows, except that status 1 reads
                                // without the trailing dots; other values leave the label
                                // unchanged.
                                if (status == 0) {
                                    tv_trace_detail_accept_state.setText("暂未受理");
                                    tv_trace_detail_accept_state.setTextColor(context.getResources().getColor(R.color.color_808080));
                                } else if (status == 1) {
                                    tv_trace_detail_accept_state.setText("受理中");
                                    tv_trace_detail_accept_state.setTextColor(context.getResources().getColor(R.color.color_F94B31));
                                } else if (status == 2) {
                                    tv_trace_detail_accept_state.setText("受理完成");
                                    tv_trace_detail_accept_state.setTextColor(context.getResources().getColor(R.color.color_4497F7));
                                }
                                String process_remark = mObjectBean.process_remark;
                                tv_trace_detail_process_remark.setText(process_remark);

                                String process_date = mObjectBean.process_date;
                                // process_date is shown as received, while alarm_date below is
                                // formatted to the minute.
                                tv_trace_detail_accept_time.setText(process_date);

                                String alarm_description = mObjectBean.alarm_description;
                                tv_trace_detail_describe.setText(alarm_description);

                                String user_name = mObjectBean.user_name;
                                tv_trace_detail_alarm_person_name.setText(user_name);

                                String userPhone = mObjectBean.user_phone;
                                tv_trace_detail_alarm_person_phone.setText(userPhone);

                                String alarm_address = mObjectBean.alarm_address;
                                tv_trace_detail_alarm_person_addr.setText(alarm_address);

                                String dateformatTime = DateUtils.getDateformatTime(mObjectBean.alarm_date, "yyyy-MM-dd HH:mm");

                                tv_trace_detail_alarm_time.setText(dateformatTime);


                            }
                        }
                    }

                    @Override
                    public void onCancel(Exception cancelException) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.getMessage();
                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFinally() {
                        // Closes the dialog opened in initData; of these callbacks, only this one
                        // closes it.
                        AppDialogUtils.closeDialog(dialog);
                    }
                }, this
        );
    }
}
