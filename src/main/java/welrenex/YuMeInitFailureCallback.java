/*
 * Connects the SDK wrapper's init-failure signal to shutting down a YuMeAdManager. call casts its
 * argument to Void, so the argument must be null.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class YuMeInitFailureCallback implements Callback {

    final YuMeAdManager manager;

    YuMeInitFailureCallback(YuMeAdManager manager) {
        super();
        this.manager = manager;
    }

    public Void onInitFailed(Void o) {
        YuMeAdManager.log.debug("INIT FAILED DISABLING");
        manager.shutdown();

        return null;
    }

    @Override
    public Object call(Object argument) {
        return onInitFailed((Void) argument);
    }
}
