package com.minobex.organ.commonlib.mvp;

/**
 * Base of the data models that wrap the Retrofit services.
 */
public class BaseModel {
}
