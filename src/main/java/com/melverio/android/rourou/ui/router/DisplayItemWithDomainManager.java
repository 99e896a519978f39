/*
 * Assigns each DisplayListItem class a small integer view type within a named domain, and reports
 * how many types a domain has. reg builds a lazily created map from domain to a map of class
 * simple name to index, and getViewType and getViewCount only read that shared static map. A class
 * must be registered in a domain before getViewType is asked for it there, or getViewType throws.
 */
package com.melverio.android.rourou.ui.router;

import com.melverio.android.rourou.ui.base.DisplayListItem;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class DisplayItemWithDomainManager {
    private static Map<String, Map<String, Integer>> domainViewTypes;

    /**
     * Classes are keyed by simple name, so two classes with the same simple name in different
     * packages share one index within a domain.
     */
    public static void reg(String domain, Class<? extends DisplayListItem> displayListItem) {
        if (domainViewTypes == null) {
            domainViewTypes = new HashMap<>();
        }
        if (domainViewTypes.containsKey(domain)) {
            Map<String, Integer> viewTypes = domainViewTypes.get(domain);
            if (!viewTypes.containsKey(displayListItem.getSimpleName())) {
                // The new index is the current map size, so types are numbered 0, 1, 2 in
                // registration order; registering a class again keeps its first number.
                viewTypes.put(displayListItem.getSimpleName(), viewTypes.size());
            }
        } else {
            Map<String, Integer> viewTypes = new HashMap<>();
            viewTypes.put(displayListItem.getSimpleName(), viewTypes.size());
            domainViewTypes.put(domain, viewTypes);
        }
    }

    public static int getViewType(Class<? extends DisplayListItem> displayListItem, String domain) {
        // With nothing registered, or an unknown domain, the result stays 0 and nothing is thrown;
        // only a known domain with an unregistered class throws.
        int viewType = 0;
        if (domainViewTypes != null && domainViewTypes.containsKey(domain)) {
            Map<String, Integer> viewTypes = domainViewTypes.get(domain);
            if (viewTypes.containsKey(displayListItem.getSimpleName())) {
                viewType = viewTypes.get(displayListItem.getSimpleName());
            } else {
                throw new InvalidParameterException
                        ("Please register displayItem to " + domain + " domain \nUse: DisplayItemWithDomainManager.reg() method!");
            }
        }
        return viewType;
    }

    public static int getViewCount(String domain) {
        Map<String, Integer> viewTypes = domainViewTypes != null ? domainViewTypes.get(domain) : null;
        // An unknown domain counts as a single type, which matches the default 0 that getViewType
        // returns for it.
        return viewTypes != null ? viewTypes.size() : 1;
    }
}
