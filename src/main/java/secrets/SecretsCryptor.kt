package secrets

import crash.CrashReporter
import java.nio.charset.Charset

/** What the secrets decoder shares with the SDK's cryptor: the text charset of secret parts and where failures are reported. */
class SecretsCryptor(
    @JvmField val crashReporter: CrashReporter,
    @JvmField val charset: Charset = Charsets.UTF_8,
)
