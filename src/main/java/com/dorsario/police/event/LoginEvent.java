/*
 * Event that carries the user of a login to EventBus subscribers.
 */
package com.dorsario.police.event;

import com.dorsario.baselib.event.Event;
import com.dorsario.commonlibrary.entity.User;

public class LoginEvent implements Event {
    private final User user;

    public LoginEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
