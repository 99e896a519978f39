/*
 * Maps integer codes 0 to 4 to named relation states; parseRelation scans every constant in turn
 * and returns the first whose value matches.
 */
package com.melverio.android.rourou.biz.data;

/**
 * 关注关系
 */
public enum RelationEnum {

    nothing(0),

    follower(1),

    following(2),

    mutual(3),

    undefine(4);

    private final int mValue;

    RelationEnum(int value) {
        mValue = value;
    }

    public static RelationEnum parseRelation(int relationValue) {
        for (RelationEnum relation : RelationEnum.values()) {
            if (relation.getValue() == relationValue) {
                return relation;
            }
        }

        // Unmatched codes such as -1 or 5 end here, so the method never returns null.
        return undefine;
    }

    public int getValue() {
        return mValue;
    }
}
