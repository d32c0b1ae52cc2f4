/* Stand-in for ksoap2-android's SoapSerializationEnvelope (library not served). */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
