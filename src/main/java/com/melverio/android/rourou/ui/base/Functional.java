package com.melverio.android.rourou.ui.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Functional utilities.
 */
public class Functional {
    /**
     * For the processing function from server entity to the client entity.
     * 
     */
    public interface Processor<From, To> {
        To processToClient(From source);
    }

    /**
     * The map operation of server entities to the client entities
     */
    public static <From, To> List<To> serverToClient(List<From> sourceList, Processor<From, To> processor) {
        // Each source item is mapped through the processor and null results are dropped, so the
        // result may be shorter than the source. An empty source gives an empty list.
        List<To> resultList = new ArrayList<To>();
        for (From source : sourceList) {
            To mapped = processor.processToClient(source);
            if (mapped != null) {
                resultList.add(mapped);
            }
        }
        return resultList;
    }

    /**
     * Maps each item through the processor, as serverToClient does.
     */
    public static <From, To> List<To> forEach(List<From> sourceList, Processor<From, To> processor) {
        return serverToClient(sourceList, processor);
    }
}
