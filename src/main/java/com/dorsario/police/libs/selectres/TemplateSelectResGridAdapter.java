/*
 * Backs a grid of PicSelectEntity items plus an optional trailing add tile. Each entity's image
 * field is loaded unchanged, with no choice between cut or compressed paths. getCount adds the
 * tile whenever adding is enabled, with no maximum. getItem and getView treat the position equal
 * to the list size as the tile. Taps on an item, its delete button or the tile go to listeners set
 * by the caller. setDatas swaps the list reference without notifying the view.
 */
package com.dorsario.police.libs.selectres;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorsario.police.R;
import com.dorsario.police.libs.selectres.enity.PicSelectEntity;
import com.dorsario.police.utils.GlideManager;

import java.util.List;

/**
 * 用来处理模板中的照片上传，没有进行裁剪，压缩的处理
 */

public class TemplateSelectResGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PicSelectEntity> mDatas;
    private boolean isCanAdd = false;
    private boolean isCanDelete = false;
    private OnAddPicListener addPicListener;
    private OnDeleteListener deleteListener;
    private OnPreviewListener previewListener;

    public List<PicSelectEntity> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list reference only; the caller must refresh the grid afterwards.
     */
    public void setDatas(List<PicSelectEntity> mDatas) {
        this.mDatas = mDatas;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public void setCanAdd(boolean canAdd) {
        isCanAdd = canAdd;
    }

    public TemplateSelectResGridAdapter(Context mContext, List<PicSelectEntity> mDatas) {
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
            // Example: two entities with adding on give 3 cells, and a null list gives just the
            // add tile. There is no upper cap on items.
            return mDatas != null ? (mDatas.size() + 1) : 1;
        } else {
            // With adding off, only the entities are counted, and a null list yields no cells.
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mDatas != null) {
            if (position < mDatas.size()) {
                final PicSelectEntity entity = mDatas.get(position);
                if (entity != null) {
                    // type "1" marks a video
                    if ("1".equals(entity.type)) {
                        holder.ivVideoIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivVideoIcon.setVisibility(View.INVISIBLE);
                    }
                    // Passes entity.image straight to GlideManager.
                    GlideManager.glideLoader(mContext, entity.image, holder.ivContent);

                    // Rebuilt on every bind so the captured position matches this row; the preview
                    // callback receives the full entity list.
                    holder.ivContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (previewListener != null) {
                                previewListener.onPreview(v, position, mDatas);
                            }
                        }
                    });
                    // Clears a delete handler carried over from a recycled row before applying the
                    // current isCanDelete setting.
                    holder.ivDelete.setOnClickListener(null);
                    if (isCanDelete) {
                        holder.ivDelete.setVisibility(View.VISIBLE);
                        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteListener != null) {
                                    // Reports the entity and position captured when this row was
                                    // bound.
                                    deleteListener.onDelete(v, position, entity);
                                }
                            }
                        });
                    } else {
                        holder.ivDelete.setVisibility(View.GONE);
                    }
                }
            } else if (position == mDatas.size()) {
                // Add tile: the video and delete badges are hidden, and any item click handler
                // from a recycled row is removed before the add icon is loaded with FIT_XY
                // scaling.
                holder.ivVideoIcon.setVisibility(View.INVISIBLE);
                holder.ivDelete.setVisibility(View.GONE);
                holder.ivContent.setOnClickListener(null);
                holder.ivContent.setVisibility(View.VISIBLE);
                holder.ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideManager.glideLoader(mContext, R.mipmap.photo_add_icon, holder.ivContent);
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
     * Caches the three child views of item_grid_pic that this adapter binds; the reminder text
     * view is not looked up here.
     */
    class ViewHolder {
        ImageView ivContent;
        ImageView ivDelete;
        ImageView ivVideoIcon;
    }

    public interface OnAddPicListener {
        void onAdd(View v);
    }

    public interface OnDeleteListener {
        /**
         * Receives the position and the entity object that were bound to the tapped row.
         */
        void onDelete(View v, int position, PicSelectEntity entity);
    }

    public interface OnPreviewListener {
        /**
         * Receives the tapped position together with the adapter's whole list.
         */
        void onPreview(View v, int position, List<PicSelectEntity> data);
    }
}
