/*
 * Turns a Constants type code into a new formatter on each call: the phone, ID card and bank card
 * codes get their own class, while TYPE_TEXT, TYPE_PWD and any unknown code fall back to
 * TextFormatter.
 */
package com.minobex.organ.commonlib.widget.text.format;

public class InputTextFormatterFactory {

    public static InputTextFormatter getFormatter(int formatType) {

        if (formatType == Constants.TYPE_PHONE) {
            return new PhoneNumberFormatter();
        } else if (formatType == Constants.TYPE_ID_CARD) {
            return new IdCardFormatter();
        } else if (formatType == Constants.TYPE_BANK_CARD) {
            return new BankCardFormatter();
        } else {
            return new TextFormatter();
        }

    }
}
