package auth

import com.facebook.AccessToken

/** The signed-in Facebook user's token, if any. */
object AccessTokens {
    @JvmStatic
    fun currentAccessToken(): AccessToken? = AccessToken.getCurrentAccessToken()
}
