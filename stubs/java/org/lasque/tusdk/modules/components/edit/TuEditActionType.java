// Stand-in for TuSDK (not served by any registry): modules of the multi-function editor.
package org.lasque.tusdk.modules.components.edit;

public enum TuEditActionType {
    TypeAperture,
    TypeSharpness,
    TypeVignette,
    TypeHolyLight
}
