/*
 * Holds the values of one OAuth2 token request as an immutable object built through its nested
 * builder. The builder takes the five required values in its constructor and lets the grant type
 * be changed before build(). OAuthUtils reads the getters to fill the token form and to build the
 * token address from site.
 */
package com.garrilin.streannott.oauth;

/**
 * What an OAuth2 token request needs: the client, the user (password grant), the server's base
 * address (site) and the grant type.
 */
public class OAuth2Config {

    private final String username;
    private final String password;
    private final String clientId;
    private final String clientSecret;
    private final String site;
    private final String grantType;

    /**
     * Private, so a config can only come from OAuth2ConfigBuilder.build(), which hands over the
     * builder's current values.
     */
    private OAuth2Config(OAuth2ConfigBuilder builder) {
        username = builder.username;
        password = builder.password;
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
        site = builder.site;
        grantType = builder.grantType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getSite() {
        return site;
    }

    public String getGrantType() {
        return grantType;
    }

    public static class OAuth2ConfigBuilder {
        private final String username;
        private final String password;
        private final String clientId;
        private final String clientSecret;
        private final String site;
        /**
         * Defaults to the password grant. OAuthUtils sends this value as grant_type for refresh
         * requests too, so a refresh config needs grantType("refresh_token").
         */
        private String grantType = "password";

        public OAuth2ConfigBuilder(String username, String password, String clientId, String clientSecret, String site) {
            this.username = username;
            this.password = password;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.site = site;
        }

        public OAuth2ConfigBuilder grantType(String grantType) {
            this.grantType = grantType;
            return this;
        }

        public OAuth2Config build() {
            return new OAuth2Config(this);
        }
    }
}
