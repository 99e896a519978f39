package com.melverio.android.rourou.manager;

import com.melverio.android.rourou.ui.base.DisplayListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表条目类型登记: 每个适配器(以其标识为域)登记它会显示的 DisplayListItem 类,
 * 类在域中的登记顺序即 ListView 的 view type
 */
public final class DisplayItemManager {

    private static final Map<String, List<Class<? extends DisplayListItem>>> sDomains =
            new HashMap<String, List<Class<? extends DisplayListItem>>>();

    private DisplayItemManager() {
    }

    /**
     * Registers an item class in the domain; registering it again (a new adapter of the same
     * kind) changes nothing.
     */
    public static synchronized void register(String domain, Class<? extends DisplayListItem> clazz) {
        List<Class<? extends DisplayListItem>> classes = sDomains.get(domain);
        if (classes == null) {
            classes = new ArrayList<Class<? extends DisplayListItem>>();
            sDomains.put(domain, classes);
        }
        if (!classes.contains(clazz)) {
            classes.add(clazz);
        }
    }

    /**
     * Number of item classes in the domain; at least 1, as a ListView needs.
     */
    public static synchronized int getViewTypeCount(String domain) {
        List<Class<? extends DisplayListItem>> classes = sDomains.get(domain);
        return classes == null || classes.isEmpty() ? 1 : classes.size();
    }

    /**
     * The view type of an item class in the domain: its registration index.
     */
    public static synchronized int getItemViewType(Class<? extends DisplayListItem> clazz, String domain) {
        List<Class<? extends DisplayListItem>> classes = sDomains.get(domain);
        if (classes == null || !classes.contains(clazz)) {
            throw new IllegalStateException(clazz.getName() + " is not registered for " + domain);
        }
        return classes.indexOf(clazz);
    }
}
