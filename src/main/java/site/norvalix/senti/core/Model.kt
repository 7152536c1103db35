/*
 * Holds one shared ZoneId constant, resolved from the Africa/Nairobi region id.
 */
package site.norvalix.senti.core

import java.time.ZoneId

val NAIROBI: ZoneId = ZoneId.of("Africa/Nairobi")
