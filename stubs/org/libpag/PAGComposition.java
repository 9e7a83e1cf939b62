// Stand-in for libpag's PAGComposition (the PAG renderer needs native code that the JVM can't load).
package org.libpag;

public class PAGComposition {
}
