/*
 * Gson fills message by field name from the reply; the class has no setter.
 */
package com.mireto.tailikvivah.ModalClass;

/*
 * Gson reply of the image upload/update calls: {"message":"success"} or {"message":"error"}.
 */
public class InsertTempResponseModal {

    private String message;

    public String getMessage() {
        return message;
    }
}
