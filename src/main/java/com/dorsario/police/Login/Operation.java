/*
 * Carries the state of one login-related flow between screens as a Parcelable stored in a Bundle:
 * the screen title, button text, a click link, an int type that picks the branch, and the login
 * name, verification code, user id and cipher gathered along the way. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and equals and hashCode cover the
 * same eight fields. UserProvider is a separate small Parcelable holding a username and an id
 * number.
 */
package com.dorsario.police.Login;

import android.os.Parcel;
import android.os.Parcelable;

public class Operation implements Parcelable {

    private String mTitle;
    private String mButtonText;
    private String mClickLink;
    private int mType;
    private String mLoginName;
    private String mVerifyCode;
    private String mUserId;
    /**
     * LoginFragment stores the password here exactly as the user typed it, not hashed.
     */
    private String mCipher;

    /**
     * Only the display fields are set; type stays 0 and the other strings stay null until their
     * setters are called.
     */
    public Operation(String title, String buttonText, String clickLink) {
        mTitle = title;
        mButtonText = buttonText;
        mClickLink = clickLink;
    }

    /**
     * Reads must match the write order in writeToParcel field by field; adding a field means
     * adding it at the same position in both, or every later field is read from the wrong slot.
     */
    protected Operation(Parcel in) {
        mTitle = in.readString();
        mButtonText = in.readString();
        mClickLink = in.readString();
        mType = in.readInt();
        mLoginName = in.readString();
        mVerifyCode = in.readString();
        mUserId = in.readString();
        mCipher = in.readString();
    }

    /**
     * Lets Android rebuild an Operation when getParcelable reads it from a Bundle.
     */
    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        @Override
        public Operation createFromParcel(Parcel in) {
            return new Operation(in);
        }

        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }

    public String getClickLink() {
        return mClickLink;
    }

    public void setClickLink(String clickLink) {
        mClickLink = clickLink;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getLoginName() {
        return mLoginName;
    }

    public void setLoginName(String loginName) {
        this.mLoginName = loginName;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
    }

    public String getUserId(){
        return mUserId;
    }

    public void setUserId(String userId){
        mUserId = userId;
    }

    public void setCipher(String cipher){
        mCipher = cipher;
    }

    public String getCipher(){
        return mCipher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mButtonText);
        dest.writeString(mClickLink);
        dest.writeInt(mType);
        dest.writeString(mLoginName);
        dest.writeString(mVerifyCode);
        dest.writeString(mUserId);
        dest.writeString(mCipher);
    }

    /**
     * Compares all eight fields, treating two nulls as equal, so two Operations match only when
     * every step of the flow holds the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Operation)) return false;

        Operation operation = (Operation) o;

        return getType() == operation.getType() && (getTitle() != null ? getTitle().equals(operation.getTitle()) : operation.getTitle() == null)
        && (getButtonText() != null ? getButtonText().equals(operation.getButtonText()) : operation.getButtonText() == null)
        && (getClickLink() != null ? getClickLink().equals(operation.getClickLink()) : operation.getClickLink() == null)
        && (getLoginName() != null ? getLoginName().equals(operation.getLoginName()) : operation.getLoginName() == null)
        && (getVerifyCode() != null ? getVerifyCode().equals(operation.getVerifyCode()) : operation.getVerifyCode() == null)
        && (getUserId() != null ? getUserId().equals(operation.getUserId()) : operation.getUserId() == null)
        && (getCipher() != null ? getCipher().equals(operation.getCipher()) : operation.getCipher() == null);
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash, with null counting as 0. With
        // every string null and type 100, the result is 0 through the click link, then 100, then
        // 100 × 31⁴ = 92,352,100.
        int result = getTitle() != null ? getTitle().hashCode() : 0;
        result = 31 * result + (getButtonText() != null ? getButtonText().hashCode() : 0);
        result = 31 * result + (getClickLink() != null ? getClickLink().hashCode() : 0);
        result = 31 * result + getType();
        result = 31 * result + (getLoginName() != null ? getLoginName().hashCode() : 0);
        result = 31 * result + (getVerifyCode() != null ? getVerifyCode().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getCipher() != null ? getCipher().hashCode() : 0);
        return result;
    }

    /**
     * Parcelable pair of username and id number; it is not part of Operation's fields, equals or
     * hashCode.
     */
    public static final class UserProvider implements Parcelable {

        private String username;
        private String idNumber;

        /**
         * Reads username then idNumber, the order writeToParcel writes them.
         */
        protected UserProvider(Parcel in) {
            username = in.readString();
            idNumber = in.readString();
        }

        public UserProvider(String username, String idNumber){
            this.username = username;
            this.idNumber = idNumber;
        }

        public static final Creator<UserProvider> CREATOR = new Creator<UserProvider>() {
            @Override
            public UserProvider createFromParcel(Parcel in) {
                return new UserProvider(in);
            }

            @Override
            public UserProvider[] newArray(int size) {
                return new UserProvider[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(username);
            dest.writeString(idNumber);
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

    }

}
