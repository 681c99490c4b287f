/*
 * Fills a grid of attachment thumbnails from a list of FJObjectBean, optionally followed by one
 * add cell while fewer than selectMax items exist. getCount and getView follow the same layout.
 * Positions below mDatas.size() are attachments loaded by their WJDZ path through GlideManager,
 * with a video badge when WJLX is a video type. Position mDatas.size() is the add cell. Taps are
 * reported through three optional listener interfaces. The adapter never changes the list itself,
 * so the caller performs any additions or deletions and redraws the grid.
 */
package com.dorsario.police.business.inform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.dorsario.police.R;
import com.dorsario.police.model.InformByIdEntity;
import com.dorsario.police.utils.GlideManager;

import java.util.List;

public class InformResGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<InformByIdEntity.FJObjectBean> mDatas;
	private boolean isCanAdd = false;
	private boolean isCanDelete = false;
	/**
	 * Upper bound on attachments; once the list reaches it, the add cell is no longer counted.
	 */
	private int selectMax = 3;
	private OnAddPicListener addPicListener;
	private OnDeleteListener deleteListener;
	private OnPreviewListener previewListener;

	public InformResGridAdapter(Context context, List<InformByIdEntity.FJObjectBean> dataList) {
		mContext = context;
		mDatas = dataList;
		mInflater = LayoutInflater.from(mContext);
	}

	public List<InformByIdEntity.FJObjectBean> getDatas() {
		return mDatas;
	}

	public void setDatas(List<InformByIdEntity.FJObjectBean> mDatas) {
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

	public void setAddPicListener(OnAddPicListener addPicListener) {
		this.addPicListener = addPicListener;
	}

	public void setOnDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setPreviewListener(OnPreviewListener previewListener) {
		this.previewListener = previewListener;
	}

	/**
	 * 删除图片的监听
	 */
	public interface OnDeleteListener {
		void onDelete(View v, int position, InformByIdEntity.FJObjectBean media);
	}

	/**
	 * 添加图片的监听
	 */
	public interface OnAddPicListener {
		void onAdd(View v);
	}

	/**
	 * 预览照片的监听
	 */
	public interface OnPreviewListener {
		void onPreview(View v, int position, List<InformByIdEntity.FJObjectBean> mDatas);
	}


	@Override
	public int getCount() {
		// Example with adding on and selectMax 3: two items give three cells, the last being the
		// add cell, while three items give three cells and no add cell. With adding off, the count
		// is just the list size, or 0 for a null list.
		return isCanAdd ? (mDatas == null ? 1 : (mDatas.size() < selectMax ? mDatas.size() + 1 : mDatas.size())) : (mDatas == null ? 0 : mDatas.size());
	}

	@Override
	public Object getItem(int position) {
		if (mDatas != null) {
			if (position < mDatas.size()) {
				return mDatas.get(position);
			} else if (position == mDatas.size()) {
				// The add cell's item is a drawable resource id rather than a bean, so callers of
				// getItem must check the type.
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
		final ViewHolder holder;
		// Views are recycled through the holder stored in the tag, so every branch below resets
		// visibility, scale type and listeners instead of relying on defaults.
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
		if (mDatas != null) {
			if (position < mDatas.size()) {
				holder.tvReminder.setVisibility(View.INVISIBLE);
				// Attachments fill the cell by cropping; the add cell switches to FIT_XY, so both
				// branches set the scale type explicitly.
				holder.ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final InformByIdEntity.FJObjectBean media = mDatas.get(position);
				if (media != null) {
					if (PictureMimeType.isVideo(media.WJLX)) {
						holder.ivVideoIcon.setVisibility(View.VISIBLE);
					} else {
						holder.ivVideoIcon.setVisibility(View.INVISIBLE);
					}

					String path = media.WJDZ;

					GlideManager.glideLoader(mContext, path, holder.ivContent);
					holder.ivContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (previewListener != null) {
								// Passes the whole list and the tapped position so the receiver
								// can page through all attachments.
								previewListener.onPreview(v, position, mDatas);
							}
						}
					});
					// Drops any delete handler left on a recycled view before deciding whether
					// deletion is allowed for this cell.
					holder.ivDelete.setOnClickListener(null);
					if (isCanDelete) {
						holder.ivDelete.setVisibility(View.VISIBLE);
						holder.ivDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (deleteListener != null) {
									deleteListener.onDelete(v, position, media);
								}
							}
						});
					} else {
						holder.ivDelete.setVisibility(View.GONE);
					}
				}
			} else if (position == mDatas.size()) {
				holder.tvReminder.setVisibility(View.VISIBLE);
				holder.ivVideoIcon.setVisibility(View.INVISIBLE);
				holder.ivDelete.setVisibility(View.GONE);
				// Clears a preview handler inherited from a recycled attachment cell; a tap
				// handler is set again below only when adding is allowed.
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
					holder.ivContent.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView ivContent, ivDelete, ivVideoIcon;
		TextView tvReminder;
	}
}
