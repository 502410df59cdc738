package com.minobex.organ.commonlib.mvp;

import java.io.Serializable;

/**
 * Base of the server beans.
 */
public class BaseBean implements Serializable {
}
