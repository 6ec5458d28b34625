package dc.com.dumpad.pro.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * These are the data model for the Multi type views.
 */
public abstract class MultiItem implements MultiItemEntity {
    /**
     * View type ids, which must stay distinct.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_SIMPLE_HEADER = 2;
    public static final int TYPE_LIST_ACTION = 3;
}
