/*
 * Orders values by SMS receivedAt, earliest first; each compared value must be an Sms.
 */
package site.norvalix.senti.engine

import site.norvalix.senti.core.Sms

class ReceivedAtComparator<T>: Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ) = compareValues((a as Sms).receivedAt, (b as Sms).receivedAt)
}
