// Stand-in for TuSDK (not served by any registry): settings of the multi-function editor.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.modules.components.TuImageResultOption;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.util.EnumSet;
import java.util.Set;

public class TuEditMultipleOption extends TuImageResultOption {
    private final Set<TuEditActionType> disabledModules = EnumSet.noneOf(TuEditActionType.class);

    public void disableModule(TuEditActionType module) {
        disabledModules.add(module);
    }
}
