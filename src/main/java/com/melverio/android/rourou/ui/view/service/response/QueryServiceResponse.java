/*
 * Gson-parsed response of the service list request. generateDisplayItemList wraps each parsed
 * ServiceEntity in a new ServiceListItem through Functional.serverToClient, and the fragment then
 * receives that list. getTotalAmount always reports 0, whatever the size of the list.
 */
package com.melverio.android.rourou.ui.view.service.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.base.BaseDisplayItemListResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.service.displayItem.ServiceListItem;
import com.melverio.android.rourou.ui.view.service.model.ServiceEntity;

import java.util.List;

public class QueryServiceResponse extends BaseDisplayItemListResponse {

    /**
     * Filled from the JSON "data" array. It stays null when the key is absent.
     */
    @SerializedName("data")
    private List<ServiceEntity> data;

    @Override
    public int getTotalAmount() {
        return 0;
    }

    @Override
    public List<DisplayListItem> generateDisplayItemList() {
        // Each entity gets its own ServiceListItem with the entity set as content, so onShow can
        // bind it.
        return Functional.serverToClient(data, new Functional.Processor<ServiceEntity, DisplayListItem>() {
            @Override
            public DisplayListItem processToClient(ServiceEntity serviceEntity) {
                ServiceListItem item = new ServiceListItem();
                item.setContentData(serviceEntity);
                return item;
            }
        });
    }

    public void setData(List<ServiceEntity> data) {
        this.data = data;
    }

    public List<ServiceEntity> getData() {
        return data;
    }
}
