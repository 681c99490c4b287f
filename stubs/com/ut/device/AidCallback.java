// Stand-in for the UTDID SDK's callback that receives an app id (aid).
package com.ut.device;

public interface AidCallback {

    void onAid(String aid);
}
