/*
 * Declares an empty response type with no fields.
 */
package com.hnrb.guanhuaiclient.entity

class ArticleResponse
