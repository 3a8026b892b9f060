package com.ft.net.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
