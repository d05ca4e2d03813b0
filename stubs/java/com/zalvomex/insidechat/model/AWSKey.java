package com.zalvomex.insidechat.model;

/**
 * Stand-in for the chat library's AWS key: the temporary credentials the app's server hands out
 * for the chat service. No chat service exists here and nothing reads them, so none of their
 * fields are kept.
 */
public class AWSKey {
}
