/*
 * A Serializable type with no fields or methods.
 */
package app.exchange.com.echange.bean;

import java.io.Serializable;

public class SMSResponse implements Serializable {
}
