/*
 * Contract for logging in with a user id and password, and for unregistering.
 */
package com.obvalin.cmccuc.interfaces;

public interface ILoginService
{

    /**
     * 注册
     * @param uid 用户id
     * @param pwd 密码
     */
    public void login(String uid, String pwd);

    /**
     * 注销
     */
    public void unregist();

}
