/*
 * Serializable base of the dub beans, with a public no-argument constructor.
 */
package com.minobex.organ.dubmodule.bean;

import java.io.Serializable;

/**
 * @className DubBaseBean
 */
public class DubBaseBean implements Serializable {

    public DubBaseBean() {
    }

}
