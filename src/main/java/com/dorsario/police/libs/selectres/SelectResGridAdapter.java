/*
 * Backs a grid of selected LocalMedia items, optionally followed by one trailing add tile.
 * getCount decides whether that tile exists: only while adding is enabled and fewer than selectMax
 * items are held. getItem and getView treat the position equal to the list size as the tile. Each
 * item cell loads a display path through GlideManager and forwards taps to the preview, delete or
 * add listeners set by the caller. The list is held by reference, and setDatas does not notify the
 * view, so the caller must refresh the grid after changing it.
 */
package com.dorsario.police.libs.selectres;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.police.R;
import com.dorsario.police.utils.GlideManager;

import java.util.List;

public class SelectResGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LocalMedia> mDatas;
    private boolean isCanAdd = false;
    private boolean isCanDelete = false;
    private OnAddPicListener addPicListener;
    private OnDeleteListener deleteListener;
    private OnPreviewListener previewListener;
    /**
     * Upper limit on items; once the list reaches it, getCount drops the add tile. Defaults to 3.
     */
    private int selectMax = 3;

    public List<LocalMedia> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the list reference only; no notifyDataSetChanged is issued here.
     */
    public void setDatas(List<LocalMedia> mDatas) {
        this.mDatas = mDatas;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public void setCanAdd(boolean canAdd) {
        isCanAdd = canAdd;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public SelectResGridAdapter(Context mContext, List<LocalMedia> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setAddPicListener(OnAddPicListener addPicListener) {
        this.addPicListener = addPicListener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setPreviewListener(OnPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    @Override
    public int getCount() {
        if (isCanAdd) {
            // Example with selectMax 3: two items give a count of 3 (items plus the tile), and
            // three items give 3 with no tile. A null list shows only the add tile.
            return mDatas != null ? (mDatas.size() < selectMax ? mDatas.size() + 1 : mDatas.size()) : 1;
        } else {
            // With adding off only real items are counted, and a null list yields an empty grid.
            return mDatas != null ? mDatas.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDatas != null) {
            if (position < mDatas.size()) {
                return mDatas.get(position);
            } else if (position == mDatas.size()) {
                // The add tile's item is its drawable resource id, boxed as an Integer.
                return R.mipmap.photo_add_icon;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_grid_pic, parent, false);
            holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.ivVideoIcon = (ImageView) convertView.findViewById(R.id.iv_video_icon);
            holder.tvReminder = (TextView) convertView.findViewById(R.id.tv_reminder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Item cells and the add tile share one layout, so each branch sets the visibility, scale
        // type and listeners it depends on for recycled rows.
        if (mDatas != null) {
            if (position < mDatas.size()) {
                holder.tvReminder.setVisibility(View.INVISIBLE);
                holder.ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final LocalMedia media = mDatas.get(position);
                if (media != null) {
                    if (PictureMimeType.isVideo(media.getPictureType())) {
                        holder.ivVideoIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivVideoIcon.setVisibility(View.INVISIBLE);
                    }
                    String path;
                    // Chooses the display path: a cut but uncompressed item uses the cut path, and
                    // any compressed item uses the compress path. Otherwise the original path is
                    // used. For example, an item that is both cut and compressed shows the
                    // compressed file.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    GlideManager.glideLoader(mContext, path, holder.ivContent);

                    // The listener is rebuilt on every bind so the captured position matches this
                    // row; the preview callback gets the whole list.
                    holder.ivContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (previewListener != null) {
                                previewListener.onPreview(v, position, mDatas);
                            }
                        }
                    });
                    // Drops any delete handler left from a recycled row before deciding whether
                    // the button is shown.
                    holder.ivDelete.setOnClickListener(null);
                    if (isCanDelete) {
                        holder.ivDelete.setVisibility(View.VISIBLE);
                        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteListener != null) {
                                    // Reports the media and position captured when this row was
                                    // bound.
                                    deleteListener.onDelete(v, position, media);
                                }
                            }
                        });
                    } else {
                        holder.ivDelete.setVisibility(View.GONE);
                    }
                }
            } else if (position == mDatas.size()) {
                // Add tile: the reminder text is shown, the video and delete badges are hidden,
                // and any item click handler from a recycled row is removed before the add icon is
                // loaded with FIT_XY scaling.
                holder.tvReminder.setVisibility(View.VISIBLE);
                holder.ivVideoIcon.setVisibility(View.INVISIBLE);
                holder.ivDelete.setVisibility(View.GONE);
                holder.ivContent.setOnClickListener(null);
                holder.ivContent.setVisibility(View.VISIBLE);
                holder.ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideManager.glideLoader(mContext, R.mipmap.photo_add_icon, R.mipmap.photo_add_icon, R.mipmap.photo_add_icon, holder.ivContent);
                if (isCanAdd) {
                    holder.ivContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (addPicListener != null) {
                                addPicListener.onAdd(v);
                            }
                        }
                    });
                } else {
                    // With adding disabled the tile image is hidden and has no click handler.
                    holder.ivContent.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
    /**
     * Caches the four child views of item_grid_pic so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView ivContent;
        ImageView ivDelete;
        ImageView ivVideoIcon;
        TextView tvReminder;
    }

    public interface OnAddPicListener {
        void onAdd(View v);
    }

    public interface OnDeleteListener {
        /**
         * Receives the position and the media object that were bound to the tapped row.
         */
        void onDelete(View v, int position, LocalMedia media);
    }

    public interface OnPreviewListener {
        /**
         * Receives the tapped position together with the adapter's whole list.
         */
        void onPreview(View v, int position, List<LocalMedia> data);
    }

}
