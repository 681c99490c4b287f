/*
 * Describes one home-screen entry: an icon resource, a label, a row type, flags for login,
 * verification and selection, and an optional fragment class that a click opens. The bean is
 * Parcelable, so it can be passed between components. launch reads the BindActivity annotation on
 * the fragment class to find a host activity, then starts it with the fragment class and label as
 * extras. The setters return the bean, so an item can be configured in a chain after it is
 * constructed.
 */
package com.dorsario.police.home.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorsario.commonlibrary.annotation.BindActivity;
import com.dorsario.component.base.BaseFragment;

public class HomeGridBean implements Parcelable {

    public static final Creator<HomeGridBean> CREATOR = new Creator<HomeGridBean>() {
        @Override
        public HomeGridBean createFromParcel(Parcel in) {
            return new HomeGridBean(in);
        }

        @Override
        public HomeGridBean[] newArray(int size) {
            return new HomeGridBean[size];
        }
    };
    /**
     * These are the values of mViewType. The adapter and view holder treat only LIST specially,
     * and any other value gets the grid layout.
     */
    public static final int GRID = 1;
    public static final int LIST = 2;
    private final int mIconId;
    private final String mItemName;
    private final int mViewType;
    private boolean mNeedLogin;
    private boolean mSelect;
    private boolean mNeedVerify;
    //并不是所有的fragment都合适
    private Class<? extends BaseFragment> mClickLink;

    public HomeGridBean(int iconId, String itemName, int type) {
        mIconId = iconId;
        mItemName = itemName;
        mViewType = type;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other would shift every later value.
     */
    protected HomeGridBean(Parcel in) {
        mIconId = in.readInt();
        mViewType = in.readInt();
        mItemName = in.readString();
        mSelect = in.readByte() != 0;
        mNeedLogin = in.readByte() != 0;
        mNeedVerify = in.readByte() != 0;
        //noinspection unchecked
        mClickLink = (Class<? extends BaseFragment>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIconId);
        dest.writeInt(mViewType);
        dest.writeString(mItemName);
        dest.writeByte((byte) (mSelect ? 1 : 0));
        dest.writeByte((byte) (mNeedLogin ? 1 : 0));
        dest.writeByte((byte) (mNeedVerify ? 1 : 0));
        // A Class object is Serializable, so the fragment link travels in the same parcel as the
        // primitive fields.
        dest.writeSerializable(mClickLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getItemName() {
        return mItemName;
    }

    public int getViewType() {
        return mViewType;
    }

    public HomeGridBean setNeedLogin(boolean needLogin) {
        this.mNeedLogin = needLogin;
        return this;
    }

    public boolean isSelect() {
        return mSelect;
    }

    public HomeGridBean setSelect(boolean select) {
        mSelect = select;
        return this;
    }

    public boolean isNeedLogin() {
        return mNeedLogin;
    }

    public HomeGridBean setNeedVerify(boolean needVerify) {
        mNeedVerify = needVerify;
        return this;
    }

    public boolean isNeedVerify() {
        return mNeedVerify;
    }

    public Class<? extends BaseFragment> getClickLink() {
        return mClickLink;
    }

    public HomeGridBean setClickLink(Class<? extends BaseFragment> clickLink) {
        mClickLink = clickLink;
        return this;
    }

    /**
     * Gives the same result as launch with no extra arguments.
     */
    public boolean launch(Context context) {
        return launch(context, null);
    }

    /**
     * Returns true only when the click link carries BindActivity and an activity was started. A
     * link without the annotation does nothing and returns false. mClickLink must be set first,
     * because it is dereferenced without a check.
     */
    public boolean launch(Context context, Bundle args) {
        boolean handle = false;
        if (mClickLink.isAnnotationPresent(BindActivity.class)) {
            Class<? extends Activity> activity = mClickLink.getAnnotation(BindActivity.class).activity();
            Intent intent = createIntent(context, activity);
            // The caller's extras are added after the fixed ones, so a bundle key that matches one
            // of them overwrites it.
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
            handle = true;
        }

        return handle;
    }

    private Intent createIntent(Context context, Class<? extends Activity> activityClz) {
        Intent intent = new Intent(context, activityClz);
        // The host activity receives the fragment's class name, the class itself and the item
        // label as its title, under fixed keys it must read with the same names.
        intent.putExtra("extra.activityname", mClickLink.getName());
        intent.putExtra("extra.fragcls", mClickLink);
        intent.putExtra("extra.title", mItemName);
        return intent;
    }

    /**
     * Icon, view type and selection are ignored. Two beans are equal when their label, login flag,
     * verify flag and click link match. The label and click link must be non-null on this bean,
     * because they are dereferenced directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeGridBean)) {
            return false;
        }

        HomeGridBean that = (HomeGridBean) o;

        if (isNeedLogin() != that.isNeedLogin()) {
            return false;
        }
        if (isNeedVerify() != that.isNeedVerify()) {
            return false;
        }
        if (!getItemName().equals(that.getItemName())) {
            return false;
        }
        return getClickLink().equals(that.getClickLink());

    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans always hash alike. For
        // example, two beans that differ only in mSelect or mIconId get the same hash.
        int result = getItemName().hashCode();
        result = 31 * result + (isNeedLogin() ? 1 : 0);
        result = 31 * result + (isNeedVerify() ? 1 : 0);
        result = 31 * result + getClickLink().hashCode();
        return result;
    }
}
