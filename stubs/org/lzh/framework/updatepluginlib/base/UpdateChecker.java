package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  decides whether an Update is newer than the installed app. */
public abstract class UpdateChecker {
    public abstract boolean check(Update update) throws Exception;
}
