// Stand-in for Pollfish's Position (com.pollfish.constants): where the survey indicator sits.
package com.pollfish.constants;

public enum Position {
    MIDDLE_LEFT
}
