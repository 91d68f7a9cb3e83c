<?xml version="1.0" encoding="UTF-8"?>
<!-- Photo merge: one PDF, each photo on its own page (XML from app/MergeRunner and ui/ImageUtil.buildImageXml). Lengths are in mm. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/image_list">
    <fo:root>
      <fo:layout-master-set>
        <xsl:for-each select="image[file]">
          <fo:simple-page-master master-name="{generate-id()}" margin="0mm"
              page-width="{setting/paper_width}mm" page-height="{setting/paper_height}mm">
            <fo:region-body/>
          </fo:simple-page-master>
        </xsl:for-each>
      </fo:layout-master-set>
      <xsl:for-each select="image[file]">
        <fo:page-sequence master-reference="{generate-id()}">
          <fo:flow flow-name="xsl-region-body">
            <fo:block-container absolute-position="absolute" left="0mm" top="{top_spacing}mm"
                width="{setting/paper_width}mm" height="{height}mm">
              <fo:block text-align="center" line-height="0pt" font-size="0pt">
                <fo:external-graphic content-width="{width}mm" content-height="{height}mm">
                  <xsl:attribute name="src">
                    <xsl:call-template name="image-url">
                      <xsl:with-param name="path" select="data_path"/>
                      <xsl:with-param name="file" select="file"/>
                    </xsl:call-template>
                  </xsl:attribute>
                </fo:external-graphic>
              </fo:block>
            </fo:block-container>
          </fo:flow>
        </fo:page-sequence>
      </xsl:for-each>
    </fo:root>
  </xsl:template>

  <!-- url('file:///<data_path>/temp/<file>') -->
  <xsl:template name="image-url">
    <xsl:param name="path"/>
    <xsl:param name="file"/>
    <xsl:variable name="dir" select="translate($path, '\', '/')"/>
    <xsl:variable name="full">
      <xsl:choose>
        <xsl:when test="substring($dir, string-length($dir)) = '/'">
          <xsl:value-of select="concat($dir, 'temp/', $file)"/>
        </xsl:when>
        <xsl:otherwise>
          <xsl:value-of select="concat($dir, '/temp/', $file)"/>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:text>url('file://</xsl:text>
    <xsl:if test="not(starts-with($full, '/'))">/</xsl:if>
    <xsl:call-template name="url-escape">
      <xsl:with-param name="s" select="$full"/>
    </xsl:call-template>
    <xsl:text>')</xsl:text>
  </xsl:template>

  <!-- percent-encodes the characters a URI path may not hold -->
  <xsl:template name="url-escape">
    <xsl:param name="s"/>
    <xsl:if test="$s != ''">
      <xsl:variable name="c" select="substring($s, 1, 1)"/>
      <xsl:choose>
        <xsl:when test="$c = ' '">%20</xsl:when>
        <xsl:when test="$c = '%'">%25</xsl:when>
        <xsl:when test="$c = '#'">%23</xsl:when>
        <xsl:when test="$c = &quot;'&quot;">%27</xsl:when>
        <xsl:when test="$c = '&quot;'">%22</xsl:when>
        <xsl:when test="$c = '['">%5B</xsl:when>
        <xsl:when test="$c = ']'">%5D</xsl:when>
        <xsl:when test="$c = '{'">%7B</xsl:when>
        <xsl:when test="$c = '}'">%7D</xsl:when>
        <xsl:when test="$c = '^'">%5E</xsl:when>
        <xsl:when test="$c = '`'">%60</xsl:when>
        <xsl:when test="$c = '|'">%7C</xsl:when>
        <xsl:when test="$c = '&lt;'">%3C</xsl:when>
        <xsl:when test="$c = '&gt;'">%3E</xsl:when>
        <xsl:otherwise><xsl:value-of select="$c"/></xsl:otherwise>
      </xsl:choose>
      <xsl:call-template name="url-escape">
        <xsl:with-param name="s" select="substring($s, 2)"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

</xsl:stylesheet>
