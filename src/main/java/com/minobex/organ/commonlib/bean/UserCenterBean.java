/*
 * Data object for a user-centre session; RefreshTokenPresenter.refreshToken receives one from the
 * refresh call and hands it to UserManager.saveUserCenter.
 */
package com.minobex.organ.commonlib.bean;

/**
 * Session of the user centre: the access token and when it and the refresh token expire (ms).
 */
public class UserCenterBean {
    private int id;
    private String accessToken;
    /**
     * Both expiry fields are plain longs filled by deserialization; this class never compares them
     * with the clock.
     */
    private long accessTokenExpireTime;
    private long refreshTokenExpireTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getAccessTokenExpireTime() {
        return accessTokenExpireTime;
    }

    public void setAccessTokenExpireTime(long accessTokenExpireTime) {
        this.accessTokenExpireTime = accessTokenExpireTime;
    }

    public long getRefreshTokenExpireTime() {
        return refreshTokenExpireTime;
    }

    public void setRefreshTokenExpireTime(long refreshTokenExpireTime) {
        this.refreshTokenExpireTime = refreshTokenExpireTime;
    }
}
