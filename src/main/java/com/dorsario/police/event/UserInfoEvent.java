/*
 * Event that carries a user to EventBus subscribers; RegisterFragment posts it after registration
 * succeeds.
 */
package com.dorsario.police.event;

import com.dorsario.baselib.event.Event;
import com.dorsario.commonlibrary.entity.User;

public class UserInfoEvent implements Event {
    private final User user;

    public UserInfoEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
