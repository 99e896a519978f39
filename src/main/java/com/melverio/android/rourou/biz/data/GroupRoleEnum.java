/*
 * Maps the integer group-role codes 1 to 4 to named constants and back.
 */
package com.melverio.android.rourou.biz.data;

/**
 *  组内身份
 */
public enum GroupRoleEnum {
    colonel(1),  // 大队长
    member(2),  // 大队员
    nonMember(3),  // 非大队员
    candidate(4);  //   候选人

    private final int mValue;

    GroupRoleEnum(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 解析组内身份
     */
    public static GroupRoleEnum parseGroupRole(int value) {
        // Searches the four constants in order, so any unknown code, such as 0 or 5, falls through
        // to nonMember.
        for (GroupRoleEnum groupRole : GroupRoleEnum.values()) {
            if (groupRole.getValue() == value) {
                return groupRole;
            }
        }

        // 默认为非大队员
        return GroupRoleEnum.nonMember;
    }
}
