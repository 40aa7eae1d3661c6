// Stand-in for the EaseUI library's EaseUser: a chat user known by user name, with the nickname
// and avatar URL shown for it. The app subclasses it (RobotUser).
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    /** Display name; null when unknown. */
    public String nickname;
    /** Avatar image URL; null when unknown. */
    public String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nickname, or the user name when no nickname is set. */
    public String getNickname() {
        return nickname == null ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EaseUser && username != null && username.equals(((EaseUser) o).username);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }
}
