/*
 * Interface that declares no members of its own; every implementer is an ActivityHelper.
 */
package com.minobex.organ.commonlib.base;

public interface BaseInter extends ActivityHelper {
}
