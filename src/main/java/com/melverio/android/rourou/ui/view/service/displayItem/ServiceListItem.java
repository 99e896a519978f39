/*
 * Binds one ServiceEntity to a ServiceViewHolder row. It loads the icon asynchronously and sets
 * the title and brief. It also toggles a new marker and, for the classroom type only, an unread
 * broadcast badge read from the shared MessageStatisticsManager. setContentData must run before
 * onShow, because onShow reads the entity without a null check.
 */
package com.melverio.android.rourou.ui.view.service.displayItem;

import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.service.model.ServiceEntity;
import com.melverio.android.rourou.ui.view.service.viewHolder.ServiceViewHolder;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServiceListItem implements DisplayListItem<ServiceViewHolder, ServiceEntity> {

    private ServiceEntity serviceEntity;

    @Override
    public void onShow(Context context, ServiceViewHolder holder, int position, int itemCount) {
        // The icon path is turned into a full URL by UrlUtils. The same default drawable is passed
        // for both placeholder arguments.
        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(serviceEntity.getIcon()), holder.mIvIcon,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_girl, R.drawable.ic_default_girl));

        holder.mTvServiceName.setText(serviceEntity.getTitle());
        holder.mTvServiceDescription.setText(serviceEntity.getBrief());
        // Any non-zero value shows the marker. For example, 2 shows it, even though the fragment
        // sends a read report only for 1.
        if (serviceEntity.getIsNew() == 0) {
            holder.mIvNew.setVisibility(View.GONE);
        } else {
            holder.mIvNew.setVisibility(View.VISIBLE);
        }

        // This literal matches ServiceEntity.INSIDE_CLASSROOM. The count is read when the row is
        // bound, so the badge changes only when the row is bound again.
        if ("classroom".equals(serviceEntity.getTypeName())) {
            int broadcastMessageCount = MessageStatisticsManager.getInstance().getBroadcastMessageCount();
            if (broadcastMessageCount == 0) {
                holder.mTvMessageCount.setVisibility(View.GONE);
            } else {
                // Concatenation turns the int into text, for example 5 becomes "5". Passing the
                // int directly to setText would treat it as a string resource id.
                holder.mTvMessageCount.setText(broadcastMessageCount + "");
                holder.mTvMessageCount.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mTvMessageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDisplayItemTag() {
        // Returns null, so these rows carry no display tag.
        return null;
    }

    @Override
    public Class<ServiceViewHolder> getViewHolderClazz() {
        return ServiceViewHolder.class;
    }

    @Override
    public void setContentData(ServiceEntity serviceEntity) {
        this.serviceEntity = serviceEntity;
    }

    @Override
    public ServiceEntity getContentData() {
        return serviceEntity;
    }

}
