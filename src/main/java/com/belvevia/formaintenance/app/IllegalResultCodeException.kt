/*
 * Throwable carrying the result-code message that IResp.error emits through an Observable.
 */
package com.belvevia.formaintenance.app

class IllegalResultCodeException(message: String?) : Throwable(message)
