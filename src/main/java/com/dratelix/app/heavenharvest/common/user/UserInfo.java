package com.dratelix.app.heavenharvest.common.user;

import java.io.Serializable;

/**
 * 登录用户信息，由CurrentUserManager经DataKeeper保存
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
