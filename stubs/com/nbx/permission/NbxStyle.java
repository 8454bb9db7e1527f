/*
 * Stand-in for the NBX permission library's request styles.
 */
package com.nbx.permission;

public enum NbxStyle {
    NoDesc,
    SingleDialogDesc
}
