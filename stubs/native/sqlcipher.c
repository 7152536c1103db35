/* Stand-in for SQLCipher's native library (libsqlcipher.so), which exists only on a device.
 * SentiDb.open loads it by name before opening the database; under Robolectric the stub
 * SupportOpenHelperFactory in stubs/java does the database work instead, so this library is empty. */
int senti_sqlcipher_stub;
