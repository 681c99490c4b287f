package com.dorsario.police.model.db;

import java.io.Serializable;

/**
 * Base of the entities kept on the device (see base.UserDataUtil).
 */
public class BaseDbEntity implements Serializable {
}
