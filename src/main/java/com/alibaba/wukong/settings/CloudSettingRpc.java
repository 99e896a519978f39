/*
 * Sends one cloud setting to the server through CloudSettingIService and reports the outcome
 * through a Callback. A model without a module name or key fails at once with code 101002.
 * Otherwise an RPCRequestHandler with no timeout turns the server's Long modify time into a
 * CloudSettingImpl, copying the model's module, key, value and openId into it.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.setting.client.CloudSettingIService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.idl.client.RpcFilter;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.core.Request;

public class CloudSettingRpc {

    static class InstanceHolder {
        public static CloudSettingRpc sInstance = new CloudSettingRpc();

        private InstanceHolder() {}
    }

    public static CloudSettingRpc getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * A null callback is allowed; a validation failure is then not reported to anyone.
     */
    public void updateCloudSetting(final CloudSettingModel model, final Callback<CloudSettingImpl> callback){
        if(model == null || TextUtils.isEmpty(model.moduleName) || TextUtils.isEmpty(model.key)){
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR" + "moduleName or key is null");
            }
            return;
        }

        RPCRequestHandler<Long, CloudSettingImpl> handler = new RPCRequestHandler<Long, CloudSettingImpl>(callback) {
            @Override
            public CloudSettingImpl convertDo(Long modifyTime) {
                CloudSettingImpl setting = new CloudSettingImpl();
                setting.setModuleName(model.moduleName);
                setting.setKey(model.key);
                setting.setSettingValue(model.settingValue);
                setting.setModifier(model.openId);
                setting.setModifyTime(modifyTime.longValue());
                return setting;
            }
        };

        // Requests for the locale module get an extra filter that sets the request version and a
        // loading attribute before sending; other modules keep the defaults.
        if(CloudSettingServiceImpl.CLOUD_MODULE_LOCALE.equals(model.moduleName)){
            handler.addBeforeFiler(new RpcFilter.ResponseBeforeFilter() {
                @Override
                public void before(Request request) {
                    request.setVersion("1.0.2");
                    request.setAttr("loading", "0");
                }
            });
        }

        ServiceFactory.get(CloudSettingIService.class).updateCloudSettings(model, handler);
    }
}
