package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  turns the server's answer into an Update. */
public abstract class UpdateParser {
    public abstract Update parse(String response) throws Exception;
}
