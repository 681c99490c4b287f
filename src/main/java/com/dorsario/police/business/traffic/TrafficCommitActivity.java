/*
 * Form screen for collecting a resident's pass details: a header photo, text fields, a compound
 * chosen on `HouseSelectActivity`, unit, floor and room chosen from wheel pickers, and an
 * agreement toggle. `onCreate` binds the views, fills the three picker lists and sets the title.
 * Every tap is routed through `onViewClicked`. A picker writes its chosen entry straight into the
 * matching TextView. The chosen compound comes back through `onRefresh` under the "select_house"
 * tag.
 */
package com.dorsario.police.business.traffic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.hy.lib.business.base.ResOption;
import com.hy.lib.business.base.interfaces.SelectResInterface;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.model.HouseBean;
import com.dorsario.police.utils.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The header icon, the agreement toggle and the four selection rows are wired through
 * `onViewClicked`; the text fields are only bound.
 */
public class TrafficCommitActivity extends BaseClientActivity {

    @BindView(R.id.iv_header_icon) ImageView ivHeaderIcon;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.et_id_card) EditText etIdCard;
    @BindView(R.id.tv_house) TextView tvHouse;
    @BindView(R.id.ll_select_house) LinearLayout llSelectHouse;
    @BindView(R.id.tv_unit) TextView tvUnit;
    @BindView(R.id.ll_select_unit) LinearLayout llSelectUnit;
    @BindView(R.id.tv_floor) TextView tvFloor;
    @BindView(R.id.ll_select_floor) LinearLayout llSelectFloor;
    @BindView(R.id.tv_room) TextView tvRoom;
    @BindView(R.id.ll_select_room) LinearLayout llSelectRoom;
    @BindView(R.id.tv_know) TextView tvKnow;
    @BindView(R.id.btn_commit) Button btnCommit;

    //是否已同意
    boolean isCheckKnow;
    //楼栋单元选择
    OptionsPickerView unitPickerView;
    /**
     * Each picker field is replaced by a fresh picker every time its row is tapped.
     */
    OptionsPickerView floorPickerView;
    OptionsPickerView roomPickerView;

    /**
     * Filled once in `initData`; every picker callback indexes straight into the matching list.
     */
    List<String> floorList;
    List<String> unitList;
    List<String> roomList;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_traffic_commit);

        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        // All three lists are created together, so testing `floorList` alone stands for all of
        // them.
        if (floorList == null) {
            unitList = new ArrayList<>();
            floorList = new ArrayList<>();
            roomList = new ArrayList<>();
        }

        // Six unit entries, "0-0" through "5-5".
        for (int i = 0; i < 6; i++) {
            unitList.add(i + "-" + i);
        }

        // Thirty-three floor entries, "0" through "32".
        for (int i = 0; i < 33; i++) {
            floorList.add("" + i);
        }

        // Eight room entries, "0-0" through "7-7".
        for (int i = 0; i < 8; i++) {
            roomList.add(i + "-" + i);
        }
    }

    private void initView() {
        setTitleText("居民通行信息采集");
        setTitleShow(true, false, false, false);
    }

    private void initEvent() {

    }

    /**
     * Only the "select_house" tag is handled, and its data is cast to `HouseBean`, so the sender
     * must pass that type; any other tag is left to the superclass.
     */
    @Override
    protected void onRefresh(String tag, Object data) {
        super.onRefresh(tag, data);
        if ("select_house".equals(tag)) {
            tvHouse.setText(((HouseBean) data).name);
        }
    }

    /**
     * Builds a new single-level picker on each call. Only `options1` is used: it is the index into
     * `unitList`, and the initial selection is index 0, the first entry "0-0".
     */
    private void unitSelect() {
        unitPickerView = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tvUnit.setText(unitList.get(options1));
                    }
                }).setTitleText("请选择楼栋单元")
                //滚轮文字大小
                .setContentTextSize(20)
                //分割线颜色
                .setDividerColor(getResources().getColor(R.color.line_color))
                //默认选中项
                .setSelectOptions(0)
                //中间部分的背景颜色
                .setBgColor(0xffffffff)
                //标题栏颜色
                .setTitleBgColor(0xffffffff)
                //标题颜色
                .setTitleColor(getResources().getColor(R.color.text_color))
                //取消按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.text_color))
                //确定按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.mainColor1))
                //选中项文字颜色
                .setTextColorCenter(getResources().getColor(R.color.mainColor1))
                //只在选中项显示Label
                .isCenterLabel(true)
                .setLabels("","","")
                .setBackgroundId(0x66000000).build();
        // The list is attached after `build()`; passing one list gives a single wheel, so
        // `options2` and `options3` carry no choice.
        unitPickerView.setPicker(unitList);
        unitPickerView.show();
    }

    /**
     * Same picker setup as `unitSelect`, but over `floorList`, with a label shown beside the
     * centred floor value.
     */
    private void floorSelect() {
        floorPickerView = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tvFloor.setText(floorList.get(options1));
                    }
                }).setTitleText("请选择楼层")
                //滚轮文字大小
                .setContentTextSize(20)
                //分割线颜色
                .setDividerColor(getResources().getColor(R.color.line_color))
                //默认选中项
                .setSelectOptions(0)
                //中间部分的背景颜色
                .setBgColor(0xffffffff)
                //标题栏颜色
                .setTitleBgColor(0xffffffff)
                //标题颜色
                .setTitleColor(getResources().getColor(R.color.text_color))
                //取消按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.text_color))
                //确定按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.mainColor1))
                //选中项文字颜色
                .setTextColorCenter(getResources().getColor(R.color.mainColor1))
                //只在选中项显示Label
                .isCenterLabel(true)
                .setLabels("层","","")
                .setBackgroundId(0x66000000).build();
        // Choosing index 5 writes "5" into `tvFloor`, because the floor entries match their
        // indices.
        floorPickerView.setPicker(floorList);
        floorPickerView.show();
    }

    /**
     * Same picker setup as `unitSelect` over `roomList`, except that the centred text uses
     * `text_color` instead of `mainColor1`.
     */
    private void roomSelect() {
        roomPickerView = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tvRoom.setText(roomList.get(options1));
                    }
                }).setTitleText("请选择房间号")
                //滚轮文字大小
                .setContentTextSize(20)
                //分割线颜色
                .setDividerColor(getResources().getColor(R.color.line_color))
                //默认选中项
                .setSelectOptions(0)
                //中间部分的背景颜色
                .setBgColor(0xffffffff)
                //标题栏颜色
                .setTitleBgColor(0xffffffff)
                //标题颜色
                .setTitleColor(getResources().getColor(R.color.text_color))
                //取消按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.text_color))
                //确定按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.mainColor1))
                //选中项文字颜色
                .setTextColorCenter(getResources().getColor(R.color.text_color))
                //只在选中项显示Label
                .isCenterLabel(true)
                .setLabels("","","")
                .setBackgroundId(0x66000000).build();
        roomPickerView.setPicker(roomList);
        roomPickerView.show();
    }

    /**
     * One handler for all seven clickable ids, dispatched by view id.
     */
    @OnClick({R.id.ll_select_house, R.id.ll_select_unit,
            R.id.ll_select_floor, R.id.ll_select_room,
            R.id.iv_header_icon, R.id.tv_know,
            R.id.btn_commit}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_house:
                // Started as a plain activity; the chosen compound returns through `onRefresh`,
                // not an activity result.
                startActivity(new Intent(this, HouseSelectActivity.class));
                break;
            case R.id.ll_select_unit:
                unitSelect();
                break;
            case R.id.ll_select_floor:
                floorSelect();
                break;
            case R.id.ll_select_room:
                roomSelect();
                break;
            case R.id.iv_header_icon:
                selectHeader();
                break;
            case R.id.tv_know:
                // Each tap flips `isCheckKnow` and swaps the left drawable of `tvKnow` to match
                // the new state.
                if (isCheckKnow) {
                    isCheckKnow = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.check_no_icon);
                    // `setCompoundDrawables` draws using the drawable's own bounds, so they are
                    // set to its minimum size first, or the icon would have no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvKnow.setCompoundDrawables(drawable, null, null, null);
                } else {
                    isCheckKnow = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.check_yes_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvKnow.setCompoundDrawables(drawable, null, null, null);
                }
                break;
            case R.id.btn_commit:
                break;
        }
    }

    /**
     * Asks the picker for at most one item, with cropping and a camera option enabled, and loads
     * the result into the header icon.
     */
    private void selectHeader() {
        ResOption headerIconOption = new ResOption()
                .maxSelectNum(1)
                .enableCrop(true)
                .selectType(1)
                .showCamera(true);

        selectResource(headerIconOption, new SelectResInterface() {
            @Override public void onBaseSelectSuccess(List<LocalMedia> resultList) {
                // Only the first result is used; a null or empty list, or a null first item,
                // leaves the icon unchanged.
                if (resultList != null && resultList.size() > 0) {
                    LocalMedia media = resultList.get(0);
                    if (media != null) {
                        String path;
                        // Path choice: cropped but not compressed gives the crop path; compressed,
                        // with or without a crop, gives the compressed path; otherwise the
                        // original path is used.
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            //压缩过，或者裁剪同时压缩过
                            path = media.getCompressPath();
                        } else {
                            //原图地址
                            path = media.getPath();
                        }

                        // Loads the image as a circle, with `header_icon` passed for both fallback
                        // images.
                        GlideManager.glideCircleLoader(mActivity, path,
                                R.mipmap.header_icon, R.mipmap.header_icon, ivHeaderIcon);
                    }
                }
            }

            // Only the list callback above updates the icon; this single-item variant does
            // nothing.
            @Override public void onBaseSelectSuccess(LocalMedia media) {
            }
        });
    }
}
