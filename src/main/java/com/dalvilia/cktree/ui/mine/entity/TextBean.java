/*
 * Carries display data for a selectable item through Android Parcels: text and content strings,
 * image and font ids, layout ints, a selection flag, one nested TextBean and a list of them. Each
 * constructor sets only a few fields and leaves the rest at their declared defaults or Java zero
 * values, so callers should read only what their constructor filled. writeToParcel and the Parcel
 * constructor mirror each other slot by slot. CREATOR plugs that constructor into unparcelling,
 * which rebuilds mTextBean and roleList recursively through the same code.
 */
package com.dalvilia.cktree.ui.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TextBean implements Parcelable {
    public String text;
    /**
     * Declared here but parcelled right after alpha; only the slot order shared by writeToParcel
     * and the Parcel constructor matters, not the declaration order.
     */
    public int frameRate = 25;
    public String firstContent;
    public String secondContent;
    public String content;
    public String contentKey;
    public String title;
    public int type;
    public int id;
    public int imgId;
    public int imgId2;
    public int ttfId;
    //比例
    public float radio;
    public float time;
    //透明度
    public float alpha = 1.0f;
    //分辨率
    public String resolution;
    public String imgIdKey;
    public String imgUrl;
    public String colorStr;
    public String styleId;
    public String fontPath;
    public String fontColorStr = "#333333";
    public int fontSize = 16;
    /**
     * No constructor sets either interval, so -1 stays unless a caller assigns the field directly.
     */
    public int fontInterval = -1;
    public int lineInterval = -1;
    public int top;
    public int left;
    public int right;
    public boolean selected = false;
    /**
     * Parcelled with writeParcelable, which records null as null, so a missing nested bean
     * survives the round trip.
     */
    public TextBean mTextBean;
    /**
     * A null list stays null after parcelling, since writeTypedList writes -1 for null and
     * createTypedArrayList returns null for it; a non-null list comes back as a new ArrayList.
     */
    public List<TextBean> roleList;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The flag is parcelled, so a toggled state survives a Parcel round trip.
     */
    public void toggleSelected() {
        selected = !selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.firstContent);
        dest.writeString(this.secondContent);
        dest.writeString(this.content);
        dest.writeString(this.contentKey);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeInt(this.imgId);
        dest.writeInt(this.imgId2);
        dest.writeInt(this.ttfId);
        dest.writeFloat(this.radio);
        dest.writeFloat(this.time);
        dest.writeFloat(this.alpha);
        dest.writeInt(this.frameRate);
        dest.writeString(this.resolution);
        dest.writeString(this.imgIdKey);
        dest.writeString(this.imgUrl);
        dest.writeString(this.colorStr);
        dest.writeString(this.styleId);
        dest.writeString(this.fontPath);
        dest.writeString(this.fontColorStr);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.fontInterval);
        dest.writeInt(this.lineInterval);
        dest.writeInt(this.top);
        dest.writeInt(this.left);
        dest.writeInt(this.right);
        // Stored as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeParcelable(this.mTextBean, flags);
        dest.writeTypedList(this.roleList);
    }


    public TextBean() {
    }

    /**
     * Field initializers run before this body, so defaults such as frameRate 25 are overwritten by
     * whatever the Parcel holds, zeros included.
     */
    protected TextBean(Parcel in) {
        this.text = in.readString();
        this.firstContent = in.readString();
        this.secondContent = in.readString();
        this.content = in.readString();
        this.contentKey = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.id = in.readInt();
        this.imgId = in.readInt();
        this.imgId2 = in.readInt();
        this.ttfId = in.readInt();
        this.radio = in.readFloat();
        this.time = in.readFloat();
        this.alpha = in.readFloat();
        this.frameRate = in.readInt();
        this.resolution = in.readString();
        this.imgIdKey = in.readString();
        this.imgUrl = in.readString();
        this.colorStr = in.readString();
        this.styleId = in.readString();
        this.fontPath = in.readString();
        this.fontColorStr = in.readString();
        this.fontSize = in.readInt();
        this.fontInterval = in.readInt();
        this.lineInterval = in.readInt();
        this.top = in.readInt();
        this.left = in.readInt();
        this.right = in.readInt();
        this.selected = in.readByte() != 0;
        // TextBean's own class loader lets the Parcel resolve the nested object's class.
        this.mTextBean = in.readParcelable(TextBean.class.getClassLoader());
        this.roleList = in.createTypedArrayList(TextBean.CREATOR);
    }

    public static final Creator<TextBean> CREATOR = new Creator<TextBean>() {
        @Override
        public TextBean createFromParcel(Parcel source) {
            return new TextBean(source);
        }

        @Override
        public TextBean[] newArray(int size) {
            return new TextBean[size];
        }
    };

    public TextBean(int id, String imgUrl, String content, String firstContent, List<TextBean> roleList) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.content = content;
        this.firstContent = firstContent;
        this.roleList = roleList;
    }

    /**
     * Sets the same fields as the (int, String, String, int) constructor, but takes title before
     * text and id third.
     */
    public TextBean(String title, String text, int id, int imgId) {
        this.text = text;
        this.title = title;
        this.id = id;
        this.imgId = imgId;
    }

    public TextBean(String title, int id, boolean selected) {
        this.title = title;
        this.id = id;
        this.selected = selected;
    }

    /**
     * The third argument is stored in text.
     */
    public TextBean(int id, String title, String vibartion) {
        this.text = vibartion;
        this.title = title;
        this.id = id;
    }


    /**
     * The third argument goes to firstContent and the fourth to text.
     */
    public TextBean(int id, String title, String firstContent, String vibartion) {
        this.text = vibartion;
        this.firstContent = firstContent;
        this.title = title;
        this.id = id;
    }

    public TextBean(int id, String title, String text, int imgId) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.imgId = imgId;
    }

    public TextBean(int id, String title, int image, TextBean textBean) {
        this.id = id;
        this.title = title;
        this.imgId = image;
        this.mTextBean = textBean;
    }

    public TextBean(int id, String title, int imgId, boolean isSelected, TextBean textBean) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
        this.selected = isSelected;
        this.mTextBean = textBean;
    }

    public TextBean(int id, String title, int image) {
        this.id = id;
        this.title = title;
        this.imgId = image;
    }

    /**
     * Only constructor that sets radio and resolution; the image id lands in imgId.
     */
    public TextBean(int id, String title, int bgrImgId, float radio, String resolution) {
        this.id = id;
        this.title = title;
        this.imgId = bgrImgId;
        this.radio = radio;
        this.resolution = resolution;
    }

    /**
     * Only constructor that sets imgId2.
     */
    public TextBean(int id, String title, int bgrImg, int imgId2) {
        this.id = id;
        this.title = title;
        this.imgId = bgrImg;
        this.imgId2 = imgId2;
    }

    public TextBean(String title) {
        this.title = title;
    }

    public TextBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public TextBean(int id, int bgrImg) {
        this.id = id;
        this.imgId = bgrImg;
    }

    public TextBean(String title, int bgrImg) {
        this.title = title;
        this.imgId = bgrImg;
    }

    /**
     * Argument names do not match the fields: ImageId is stored in ttfId and contentKey in
     * fontPath, while the contentKey and imgId fields stay unset.
     */
    public TextBean(String imgUrl, int id, String title, int ImageId, String contentKey) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.title = title;
        this.ttfId = ImageId;
        this.fontPath = contentKey;
    }

    /**
     * 0 declares that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
